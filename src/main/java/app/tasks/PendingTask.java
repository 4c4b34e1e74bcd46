/*
 * Single-completion task that stores a result or an exception and notifies the listeners that
 * registered before completion.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

/** A task that completes once, with a result or an exception, then tells its listeners (a late one at once). */
public final class PendingTask {
    public Object result;
    public Exception exception;
    private boolean done;
    private final List<CompletionListener> listeners = new ArrayList<>();

    public void addOnCompleteListener(CompletionListener listener) {
        // The registration and the done check share one lock, so a listener is either queued or
        // called at once, never missed.
        synchronized (this) { if (!done) { listeners.add(listener); return; } }
        listener.onComplete(this);
    }

    public void setResult(Object value) { complete(value, null); }

    void complete(Object value, Exception cause) {
        List<CompletionListener> toTell;
        // Listeners are copied and cleared under the lock but called outside it, on the completing
        // thread.
        synchronized (this) { result = value; exception = cause; done = true; toTell = new ArrayList<>(listeners); listeners.clear(); }
        for (CompletionListener listener : toTell) listener.onComplete(this);
    }
}
