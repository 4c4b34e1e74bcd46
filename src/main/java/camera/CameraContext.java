/*
 * Immutable bundle of the pipe controller, executor and handler thread that camera work runs with.
 */
package camera;

import android.os.HandlerThread;

import camera2.PipeController;

import java.util.concurrent.Executor;

public final class CameraContext {
    public final PipeController controller;
    public final Executor executor;
    public final HandlerThread handlerThread;

    public CameraContext(PipeController controller, Executor executor, HandlerThread handlerThread) {
        this.controller = controller;
        this.executor = executor;
        this.handlerThread = handlerThread;
    }
}
