/*
 * Owns a pending task and completes it with an exception.
 */
package app.tasks;

/** The completing side of its task. */
public final class TaskCompletion {
    public final PendingTask task = new PendingTask();

    public void setException(Exception cause) { task.complete(null, cause); }
}
