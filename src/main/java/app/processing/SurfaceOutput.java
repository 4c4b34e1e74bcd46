/*
 * Wraps one output Surface together with the executor and listener that a consumer registers when
 * it takes the surface.
 */
package app.processing;

import android.view.Surface;

import function.Consumer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** An output surface of a processor; getSurface registers the event listener. */
public final class SurfaceOutput {
    public final Surface surface;
    public final AtomicReference<Consumer> listener = new AtomicReference<>();
    public Executor executor;
    /**
     * Volatile, so a close on one thread is seen by readers on other threads; close only sets the
     * flag and releases nothing.
     */
    public volatile boolean closed;

    public SurfaceOutput(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, Consumer listener) {
        this.executor = executor;
        this.listener.set(listener);
        return surface;
    }

    public void close() {
        closed = true;
    }
}
