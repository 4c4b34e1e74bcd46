/*
 * Base for maps of options that are looked up by key with a fallback.
 */
package app.cameracore;

import java.util.Map;

/** Options keyed by name. */
public class OptionSource {
    public final Map options;

    public OptionSource(Map options) {
        this.options = options;
    }

    /**
     * A key that is present but mapped to null returns null, not the fallback.
     */
    public Object retrieveOption(Object key, Object fallback) {
        return options.getOrDefault(key, fallback);
    }
}
