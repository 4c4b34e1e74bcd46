/*
 * Guards for renderer code that throw IllegalStateException when the initialized flag is not the
 * expected one or the caller is not on the GL thread.
 */
package gl;

public final class GlUtils {
    public static void checkInitialized(boolean initialized, boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException("Renderer initialized should be " + expected);
        }
    }

    public static void checkGlThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Not in GL thread");
        }
    }
}
