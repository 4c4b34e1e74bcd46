/*
 * Ends an export attempt by resetting the activity's pending export fields and answering the
 * waiting channel reply. The argument order of the two constructors fixes the mode: (activity,
 * error, callback) gives mode 1, and (error, activity, callback) gives mode 0.
 */
package app.files;

import dev.brividor.krypto_lock.MainActivity;

import app.channel.MethodReply;

/**
 * Finishes an export step: resets pending export state and reports the result.
 */
public final class ExportCleanupTask implements Runnable {
    /**
     * Set only by the constructors; 0 and 1 pick the two branches in run.
     */
    public final int mode;
    public final MainActivity activity;
    public final Throwable error;
    public final MethodReply callback;

    public ExportCleanupTask(MainActivity activity, Throwable error, MethodReply callback) {
        this.mode = 1;
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                // On failure the export continues through the document picker.
                if (error == null) {
                    activity.pendingExportResult = null;
                    activity.pendingExportFile = null;
                    activity.pendingExportName = null;
                    activity.pendingExportMime = null;
                    callback.success(Boolean.TRUE);
                } else {
                    // The pending fields stay set here, because startExportDocument goes on with
                    // the same export.
                    activity.startExportDocument();
                }
            }
            // Clears all four pending fields before either reply, so a failed write also frees the
            // export slot. A null error replies true; any other error replies with
            // file_export_failed.
            default -> {
                activity.pendingExportResult = null;
                activity.pendingExportFile = null;
                activity.pendingExportName = null;
                activity.pendingExportMime = null;

                if (error == null) {
                    callback.success(Boolean.TRUE);
                    return;
                }

                callback.error(
                        "file_export_failed",
                        "The selected document could not be written.",
                        null);
            }
        }
    }

    public ExportCleanupTask(Throwable error, MainActivity activity, MethodReply callback) {
        this.mode = 0;
        this.error = error;
        this.activity = activity;
        this.callback = callback;
    }
}
