/*
 * Marker interface for static camera properties, sharing one PropertyKeys instance as KEYS.
 */
package app.cameradata;

/** A camera's static properties. */
public interface CameraProperties {
    PropertyKeys KEYS = new PropertyKeys();
}
