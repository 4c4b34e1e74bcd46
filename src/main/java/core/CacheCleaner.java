/*
 * Holds the camera cache that it cleans.
 */
package core;

import registry.CameraCache;

public final class CacheCleaner {
    public final CameraCache cache;

    public CacheCleaner(CameraCache cache) {
        this.cache = cache;
    }
}
