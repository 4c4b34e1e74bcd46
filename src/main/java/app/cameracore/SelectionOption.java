/*
 * Session-wide options, read through OptionSource lookups.
 */
package app.cameracore;

import java.util.HashMap;
import java.util.Map;

/** Session-wide options handed to the size resolver. */
public final class SelectionOption extends OptionSource {
    /**
     * A shared instance over an empty map, so while the map stays empty every lookup returns its
     * fallback.
     */
    public static final SelectionOption DEFAULT = new SelectionOption(new HashMap<>());

    public SelectionOption(Map options) {
        super(options);
    }
}
