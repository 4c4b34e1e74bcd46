/*
 * Pairs a camera with its static properties, which are fixed when the handle is built.
 */
package app.camera;

import app.cameradata.CameraProperties;

/** A camera and its properties. */
public final class CameraHandle {
    public final CameraProperties properties;

    public CameraHandle(CameraProperties properties) {
        this.properties = properties;
    }
}
