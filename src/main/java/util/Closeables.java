package j4;

import java.io.Closeable;

/** Closes a resource after a failure; a failure of the close is kept on the first one. */
public abstract class g1_2 {
    public static void a(Closeable closeable, Throwable failure) {
        try {
            closeable.close();
        } catch (Throwable th) {
            failure.addSuppressed(th);
        }
    }
}
