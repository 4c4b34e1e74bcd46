/*
 * Executor that forwards every command to the wrapped ExecutorService.
 */
package camera;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class CameraExecutor implements Executor {
    public final Object lock = new Object();
    public final ExecutorService delegate;

    public CameraExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        // The delegate decides whether a command is run, queued or rejected.
        delegate.execute(command);
    }
}
