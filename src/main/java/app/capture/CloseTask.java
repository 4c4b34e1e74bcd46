/*
 * A Runnable that closes the output it was given. DualSurfaceProcessor.execute runs such a task in
 * place of the real one once the processor is released.
 */
package app.capture;

import app.processing.SurfaceOutput;

/** Kind 23: closes the SurfaceOutput (the failure task of a released processor). */
public final class CloseTask implements Runnable {
    /**
     * Must be a SurfaceOutput, because run casts it; any other object throws ClassCastException
     * when run is called.
     */
    public final Object target;
    public final int kind;

    public CloseTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((SurfaceOutput) target).close();
    }
}
