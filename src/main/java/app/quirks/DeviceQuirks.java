/*
 * Shared static map of quirk instances, keyed by quirk class.
 */
package app.quirks;

import java.util.HashMap;
import java.util.Map;

/** The quirks of this device, by quirk class. */
public abstract class DeviceQuirks {
    public static final Map<Class<?>, Object> quirks = new HashMap<>();

}
