/*
 * Closes a resource while a failure is already being handled.
 */
package util;

import java.io.Closeable;

/** Closes a resource after a failure; a failure of the close is kept on the first one. */
public abstract class Closeables {
    public static void closeAfterFailure(Closeable closeable, Throwable failure) {
        try {
            closeable.close();
        } catch (Throwable th) {
            // The original failure still propagates, and the close error travels with it.
            failure.addSuppressed(th);
        }
    }
}
