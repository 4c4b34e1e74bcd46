/*
 * Empty final class with no fields or methods.
 */
package camera;

public final class CameraState {
}
