/*
 * Consumer that stores each surface info it receives on its target processor.
 */
package callbacks;

import app.processing.SurfaceProcessor;

import camera.SurfaceInfo;

import function.Consumer;

/** Kind 5: a surface info listener that keeps the latest info on the processor. */
public final class SwitchCallback implements Consumer {
    public final Object target, argument;
    public final int kind;

    public SwitchCallback(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Each call overwrites the previous info; a target that is not a SurfaceProcessor throws
     * ClassCastException.
     */
    @Override
    public void accept(Object info) {
        ((SurfaceProcessor) target).surfaceInfo = (SurfaceInfo) info;
    }
}
