/*
 * Runs tasks on the GL handler's thread through a GlExecutor, and acts as the frame listener for
 * its input textures. The released flag chooses each task's behavior at run time. Outputs map to
 * their surfaces in insertion order.
 */
package app.dualprocessing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.processing.SurfaceOutput;

import concurrent.GlExecutor;

import dualprocessing.DualGlRenderer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DualSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final DualGlRenderer renderer;
    public final Handler glHandler;
    public final GlExecutor glExecutor;
    /**
     * Read by execute on the GL thread each time a task runs.
     */
    public final AtomicBoolean released = new AtomicBoolean();
    public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputCount;
    public SurfaceTexture primaryTexture, secondaryTexture;

    public DualSurfaceProcessor(DualGlRenderer renderer, Handler glHandler) {
        this.renderer = renderer;
        this.glHandler = glHandler;
        glExecutor = new GlExecutor(glHandler);
    }

    public void execute(Runnable task, Runnable failureTask) {
        // The flag is read when the task runs, not when it is queued. So a task queued before
        // release, but run after it, runs failureTask instead.
        glExecutor.execute(() -> (released.get() ? failureTask : task).run());
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // The plain renderer draws nothing.
    }
}
