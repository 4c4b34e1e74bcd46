package app.tasks;

/** The completing side of the task a. */
public final class TaskCompletion {
    public final PendingTask a = new PendingTask();

    public void c(Exception cause) { a.complete(null, cause); }
}
