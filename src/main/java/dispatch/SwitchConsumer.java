/*
 * Consumer bound to a processor and one output; on any event it unlinks that output from the
 * processor and its renderer, then closes the output.
 */
package dispatch;

import android.view.Surface;

import app.dualprocessing.DualSurfaceProcessor;
import app.processing.SurfaceOutput;
import app.processing.SurfaceProcessor;

import function.Consumer;

import java.util.Map;

import processing.GlRenderer;

/** Kinds 2 (SurfaceProcessor) and 3 (DualSurfaceProcessor): an output event drops and closes the output. */
public final class SwitchConsumer implements Consumer {
    public final Object target, argument;
    public final int kind;

    public SwitchConsumer(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void accept(Object event) {
        SurfaceOutput output = (SurfaceOutput) argument;
        Map<SurfaceOutput, Surface> surfaces;
        GlRenderer renderer;
        // Any kind other than 2 is treated as a DualSurfaceProcessor.
        if (kind == 2) {
            surfaces = ((SurfaceProcessor) target).outputSurfaces;
            renderer = ((SurfaceProcessor) target).renderer;
        } else {
            surfaces = ((DualSurfaceProcessor) target).outputSurfaces;
            renderer = ((DualSurfaceProcessor) target).renderer;
        }
        // Removing the output from the processor's map returns its surface, which is then dropped
        // from the renderer's set; the output is closed only after both links are gone.
        renderer.outputSurfaces.remove(surfaces.remove(output));
        output.close();
    }
}
