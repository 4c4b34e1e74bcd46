/*
 * Callback that receives the task once that task has completed.
 */
package app.tasks;

public interface CompletionListener {
    void onComplete(PendingTask task);
}
