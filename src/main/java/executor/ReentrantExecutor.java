/*
 * Holds a per-thread flag marking whether the executor is running.
 */
package executor;

public final class ReentrantExecutor {
    public final ThreadLocal<Boolean> runningFlag = new ThreadLocal<>();
}
