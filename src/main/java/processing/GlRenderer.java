/*
 * Minimal renderer state: the set of output surfaces registered with it, plus public readiness
 * flags that tests set directly.
 */
package processing;

import android.view.Surface;

import java.util.LinkedHashSet;
import java.util.Set;

/** A plain renderer: it keeps the output surfaces registered with it. */
public class GlRenderer {
    /**
     * Insertion-ordered set, so registering a surface twice keeps one entry and iteration follows
     * registration order.
     */
    public final Set<Surface> outputSurfaces = new LinkedHashSet<>();
    /**
     * Set together with glThread by the tests' gl helper, so the renderer looks ready and owned by
     * the calling thread.
     */
    public boolean initialized;
    public Thread glThread;
    public int textureId;

    public void registerOutputSurface(Surface surface) {
        outputSurfaces.add(surface);
    }
}
