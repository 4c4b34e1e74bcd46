/*
 * Processor bound to a GL renderer and the handler thread it runs on. Its tasks go through a
 * GlExecutor on that handler, and outputSurfaces keeps each output's surface in insertion order.
 */
package app.processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import camera.SurfaceInfo;

import concurrent.GlExecutor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import processing.GlRenderer;

public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final GlRenderer renderer;
    public final Handler glHandler;
    public final GlExecutor glExecutor;
    public final AtomicBoolean released = new AtomicBoolean();
    public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputCount;
    public SurfaceInfo surfaceInfo;

    public SurfaceProcessor(GlRenderer renderer, Handler glHandler) {
        this.renderer = renderer;
        this.glHandler = glHandler;
        glExecutor = new GlExecutor(glHandler);
    }

    public void execute(Runnable task, Runnable failureTask) {
        // released is checked when the task runs on the GL thread, not when it is queued, so a
        // release in between makes failureTask run instead of task.
        glExecutor.execute(() -> (released.get() ? failureTask : task).run());
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // The plain renderer draws nothing.
    }
}
