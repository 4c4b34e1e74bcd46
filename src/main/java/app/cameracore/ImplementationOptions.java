/*
 * OptionSource subtype for implementation options; it adds no behavior.
 */
package app.cameracore;

import java.util.Map;

public final class ImplementationOptions extends OptionSource {
    public ImplementationOptions(Map options) {
        super(options);
    }
}
