/*
 * Maps camera keys to cached entries, with a separate lock object for callers to share.
 */
package registry;

import camera.CameraKey;

import java.util.HashMap;
import java.util.Map;

public final class CameraCache {
    public final Object lock = new Object();
    public final Map<CameraKey, Object> entries = new HashMap<>();
}
