package concurrent;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs tasks on the GL thread's handler. */
public final class GlExecutor implements Executor {
    public final Handler handler;

    public GlExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // Posting always queues the task, even when called from the handler's own thread, so a
        // task never runs inline.
        handler.post(command);
    }
}
