/*
 * Empty final class that serves as the type of surface info.
 */
package camera;

public final class SurfaceInfo {
}
