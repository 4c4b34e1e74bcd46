/*
 * Request for a surface of a given resolution; providing a surface passes it, an executor and a
 * completion callback straight to the requester.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import function.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    public interface Requester {
        void onSurface(Surface surface, Executor executor, Consumer callback);
    }

    public final Object lock = new Object();
    public final Size resolution;
    public final boolean primary;
    public final Requester requester;
    /**
     * The info listener, its executor and the latest info can change after construction, and the
     * lock object lets callers coordinate those changes.
     */
    public Consumer infoListener;
    public Executor infoExecutor;
    public SurfaceInfo surfaceInfo;

    public SurfaceRequest(Size resolution, boolean primary, Requester requester) {
        this.resolution = resolution;
        this.primary = primary;
        this.requester = requester;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer callback) {
        requester.onSurface(surface, executor, callback);
    }
}
