/*
 * Copies a file into a new Downloads/KryptoLock entry in MediaStore and reports the outcome. The
 * entry is created as pending, filled through the activity's copyFileToUri, then made visible by
 * clearing the pending flag. Any failure along the way is caught as a Failure, and the half-made
 * entry is deleted. The resulting exception, or null on success, is always handed to an
 * ExportCleanupTask on the UI thread.
 */
package app.files;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.channel.MethodReply;
import app.result.Failure;
import app.result.Success;

import dev.brividor.krypto_lock.MainActivity;

import java.io.File;
import java.io.IOException;

/** Copies a file into the public Downloads/KryptoLock collection and reports the outcome. */
public final class DownloadsSaver implements Runnable {
    public final MainActivity activity;
    public final File file;
    public final String displayName;
    public final String mimeType;
    public final MethodReply callback;

    public DownloadsSaver(MainActivity activity, File file, String displayName, String mimeType, MethodReply callback) { this.activity = activity; this.file = file; this.displayName = displayName; this.mimeType = mimeType; this.callback = callback; }

    @Override
    public final void run() {
        Uri uri = null;
        Object obj;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "KryptoLock");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // Throwing here sends a failed insert down the same Failure path as a failed copy.
            if (uri == null) throw new IOException("The Downloads collection is unavailable.");
            activity.copyFileToUri(uri, file);
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // On success obj holds the row count returned by update; only whether it is a Failure
            // is checked later.
            obj = Integer.valueOf(activity.getContentResolver().update(uri, values, null, null));
        } catch (Throwable th) {
            obj = new Failure(th);
        }
        Throwable exceptionOrNull = Success.exceptionOrNull(obj);
        // Only a failed attempt that already created an entry needs undoing; when insert itself
        // failed, uri is still null and there is nothing to delete.
        if (exceptionOrNull != null && uri != null) {
            try {
                activity.getContentResolver().delete(uri, null, null);
            } catch (Throwable th) {
                // Best-effort removal of the pending entry
            }
        }
        // Posted on every path, so the callback is answered once whether the save succeeded or
        // not.
        activity.runOnUiThread(new ExportCleanupTask(exceptionOrNull, activity, callback));
    }
}
