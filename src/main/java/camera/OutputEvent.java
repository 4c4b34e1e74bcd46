/*
 * Event that carries the surface output it concerns.
 */
package camera;

import app.processing.SurfaceOutput;

public final class OutputEvent extends Event {
    public final SurfaceOutput output;

    public OutputEvent(SurfaceOutput output) {
        this.output = output;
    }
}
