/*
 * Per-surface use count and closed flag guarded by a lock, plus counters shared by all instances.
 */
package core;

import app.util.Logger;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackedSurface {
    public static final AtomicInteger usedCount = new AtomicInteger(), totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public final Future<?> terminationFuture;
    public boolean closed;
    public int useCount;

    public TrackedSurface(Future<?> terminationFuture) {
        this.terminationFuture = terminationFuture;
    }

    /**
     * Logs under a fixed tag with both counts: used 1 and total 3 give "[total_surfaces=3,
     * used_surfaces=1]" after the message.
     */
    public void logCounts(int used, int total, String message) {
        Logger.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + ")");
    }
}
