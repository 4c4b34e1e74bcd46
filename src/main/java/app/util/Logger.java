/*
 * Static wrappers over android.util.Log. isDebugEnabled asks Log.isLoggable about the DEBUG level,
 * so callers can skip building debug messages.
 */
package app.util;

import android.util.Log;

public final class Logger {
    public static boolean isDebugEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
