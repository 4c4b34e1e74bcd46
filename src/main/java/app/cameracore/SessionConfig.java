/*
 * Session-level options; SELECTION_OPTION is one of the keys looked up in them.
 */
package app.cameracore;

import java.util.Map;

public final class SessionConfig extends OptionSource {
    public static final String SELECTION_OPTION = "selectionOption";

    public SessionConfig(Map options) {
        super(options);
    }
}
