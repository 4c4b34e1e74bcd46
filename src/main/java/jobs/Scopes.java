/*
 * Cancels a scope by cancelling its job with no cause.
 */
package jobs;

public final class Scopes {
    public static void cancel(Scope scope) {
        scope.job.cancel(null);
    }
}
