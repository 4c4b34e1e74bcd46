/*
 * Callback that receives each surface request to serve.
 */
package camera;

public interface SurfaceProvider {
    void onSurfaceRequested(SurfaceRequest request);
}
