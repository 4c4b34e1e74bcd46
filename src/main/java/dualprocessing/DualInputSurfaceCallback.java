/*
 * Callback run when an input surface is handed back: it lowers the processor's input count, then
 * releases the surface and its texture.
 */
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.capture.MultiTask;
import app.dualprocessing.DualSurfaceProcessor;

import function.Consumer;

/** Called once the requester is done with an input surface: releases it and its texture. */
public final class DualInputSurfaceCallback implements Consumer {
    public final DualSurfaceProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public DualInputSurfaceCallback(DualSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        // The count drops before the release, the release runs at once on the calling thread, and
        // the result argument is not read.
        processor.inputCount--;
        new MultiTask(surface, 23, texture).run();
    }
}
