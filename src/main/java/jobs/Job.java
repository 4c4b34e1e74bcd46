/*
 * Cancellable job whose cancel only sets a volatile flag and does not keep the cause.
 */
package jobs;

import java.util.concurrent.CancellationException;

public class Job {
    public volatile boolean cancelled;

    public void cancel(CancellationException cause) {
        cancelled = true;
    }
}
