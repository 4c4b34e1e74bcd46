/*
 * Runs when the requester hands back the input surface. It lowers the processor's input count,
 * detaches the request's info listener and executor, then runs MultiTask kind 23 on the surface
 * and its texture. After that, surfaceProcessorInputs sees the surface as invalid.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.capture.MultiTask;
import app.processing.SurfaceProcessor;

import camera.SurfaceRequest;

import function.Consumer;

/** Called once the requester is done with the input surface: stops info updates and releases it. */
public final class InputSurfaceCallback implements Consumer {
    public final SurfaceProcessor processor;
    public final SurfaceRequest request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public InputSurfaceCallback(SurfaceProcessor processor, SurfaceRequest request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        processor.inputCount--;
        // Both fields are cleared under the request's own lock, so code holding that lock never
        // sees just one of them cleared.
        synchronized (request.lock) {
            request.infoListener = null;
            request.infoExecutor = null;
        }
        // Runs last, after the request is detached, so nothing is pointed at the surface when it
        // is handed on.
        new MultiTask(surface, 23, texture).run();
    }
}
