/*
 * Immutable key that wraps a camera id string.
 */
package camera;

public final class CameraKey {
    public final String id;

    public CameraKey(String id) {
        this.id = id;
    }
}
