/*
 * Posts callbacks to its handler, so they run later on that handler's thread and never inline.
 */
package app.exec;

import android.os.Handler;

/** Runs callbacks on its handler's thread. */
public final class CallbackExecutor {
    public final Handler handler;

    public CallbackExecutor(Handler handler) {
        this.handler = handler;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
