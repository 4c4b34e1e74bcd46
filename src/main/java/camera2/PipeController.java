/*
 * Groups a presence tracker, an id collector and lazily built stage resources, with an atomic
 * released flag that starts false.
 */
package camera2;

import app.result.SynchronizedLazyImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PipeController {
    public final AtomicBoolean released = new AtomicBoolean();
    public final PresenceTracker tracker;
    public final CameraIdCollector idCollector;
    public final SynchronizedLazyImpl stageResources;

    public PipeController(PresenceTracker tracker, CameraIdCollector idCollector, SynchronizedLazyImpl stageResources) {
        this.tracker = tracker;
        this.idCollector = idCollector;
        this.stageResources = stageResources;
    }
}
