/*
 * Copies the source file into the destination URI. Any Throwable from the copy is caught and kept.
 * A cleanup task then runs on the UI thread and gets the error, or null on success, together with
 * the reply callback.
 */
package tasks;

import android.net.Uri;

import java.io.File;

import app.channel.MethodReply;
import app.files.ExportCleanupTask;
import dev.brividor.krypto_lock.MainActivity;

/** Writes the export file into the document the picker chose, then reports on the UI thread. */
public final class FileCopyTask implements Runnable {
    public final MainActivity activity;
    public final File source;
    public final Uri destination;
    public final MethodReply callback;

    public FileCopyTask(MainActivity activity, File source, Uri destination, MethodReply callback, int kind) {
        this.activity = activity;
        this.source = source;
        this.destination = destination;
        this.callback = callback;
    }

    @Override
    public void run() {
        Throwable error = null;
        // Catching Throwable means even errors are reported through the callback instead of ending
        // the worker thread.
        try {
            activity.copyFileToUri(destination, source);
        } catch (Throwable th) {
            error = th;
        }
        // Runs on both paths; error is still null here when the copy succeeded.
        activity.runOnUiThread(new ExportCleanupTask(activity, error, callback));
    }
}
