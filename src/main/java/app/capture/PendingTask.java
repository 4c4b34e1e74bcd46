/*
 * A task with a run method that takes no arguments, kept separate from Runnable.
 */
package app.capture;

public interface PendingTask {
    void run();
}
