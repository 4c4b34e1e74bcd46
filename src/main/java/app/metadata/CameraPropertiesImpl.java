/*
 * Implements CameraProperties by reading each key straight from the wrapped CameraCharacteristics,
 * with no caching; a key the camera lacks gives null.
 */
package app.metadata;

import android.hardware.camera2.CameraCharacteristics;

import app.cameradata.CameraProperties;

/** Camera properties read from the camera's characteristics. */
public final class CameraPropertiesImpl implements CameraProperties {
    private final CameraCharacteristics characteristics;

    public CameraPropertiesImpl(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
