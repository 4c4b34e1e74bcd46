/*
 * Logs warnings to Android under the fixed tag "Logger".
 */
package logging;

import android.util.Log;

public abstract class Logger {
    public static void warn(String message) { Log.w("Logger", message); }
}
