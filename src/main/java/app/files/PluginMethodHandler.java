/*
 * Answers MainActivity's method-channel calls and receives the export document picker's result.
 * The mode picks one call set: 1 serves only openAppSettings, 2 serves only openUpdateUrl, and any
 * other value serves the file calls. Exports share state through the activity's four pendingExport
 * fields, so only one export can run at a time. exportFile fills those fields and then either
 * saves to Downloads or opens the picker. The picker's result returns to onActivityResult, which
 * starts the copy. Incoming files and error strings wait in lists on the activity and are taken
 * one per call under each list's lock.
 */
package app.files;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import dev.brividor.krypto_lock.MainActivity;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import app.channel.MethodReply;
import app.core.CallHandler;
import app.core.ChannelDispatcher;

import app.result.Done;
import app.result.Failure;
import app.result.Pair2;
import app.result.Success;
import app.util.Equality;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import tasks.FileCopyTask;

import text.StringChecks;

/** Handles the channel calls of {@link MainActivity} and the result of the export document picker. */
public final class PluginMethodHandler implements ActivityResultCallback, CallHandler {
    public final int mode;
    public final MainActivity activity;

    public PluginMethodHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Receives the export document selection.
     *
     * @param o activity result containing the destination URI.
     */
    @Override
    public void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        // A null reply means no export is waiting, so there is nobody to answer and the result is
        // dropped.
        MethodReply callback = activity.pendingExportResult;
        if (callback == null) {
            return;
        }

        File source = activity.pendingExportFile;
        // The picker returns the chosen document in the data Uri of the result intent. With no
        // intent, the destination is null.
        Uri destination = result.getData() != null ? result.getData().getData() : null;
        // A cancelled picker, a missing source or a missing destination frees the export slot. The
        // reply is false, not an error.
        if (result.getResultCode() != Activity.RESULT_OK || source == null || destination == null) {
            activity.pendingExportResult = null;
            activity.pendingExportFile = null;
            activity.pendingExportName = null;
            activity.pendingExportMime = null;
            callback.success(Boolean.FALSE);
            return;
        }

        // The copy runs on a new thread and gets the reply so that it can answer when the copy
        // ends.
        new Thread(new FileCopyTask(activity, source, destination, callback, 4)).start();
    }

    @Override
    public void onMethodCall(ChannelDispatcher call, MethodReply result) {
        switch (mode) {
            case 1 -> {
                // The call's primary value is compared with the method name. Any other name gets
                // notImplemented.
                if (!((String) call.primary).equals("openAppSettings")) {
                    result.notImplemented();
                    return;
                }
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), /* fragment= */ null));
                Object settingsResult;
                try {
                    activity.startActivity(intent);
                    settingsResult = Done.INSTANCE;
                } catch (Throwable e) {
                    settingsResult = new Failure(e);
                }
                // The reply is true if the settings screen started and false if startActivity
                // threw. This call never replies with an error.
                result.success(!(settingsResult instanceof Failure));
            }
            case 2 -> {
                if (!((String) call.primary).equals("openUpdateUrl")) {
                    result.notImplemented();
                    return;
                }
                String raw = (String) call.lookup("url");
                Object parsedResult;
                // A missing url argument skips parsing and leaves the value null, so the check
                // below rejects it.
                if (raw != null) {
                    try {
                        parsedResult = Uri.parse(raw);
                    } catch (Throwable e) {
                        parsedResult = new Failure(e);
                    }
                } else {
                    parsedResult = null;
                }
                // A parse failure is treated the same as a missing URL.
                Uri uri = (Uri) (parsedResult instanceof Failure ? null : parsedResult);
                String host = uri == null || uri.getHost() == null ? null : uri.getHost().toLowerCase(Locale.ROOT);
                if (!Equality.areEqual(uri == null ? null : uri.getScheme(), "https")
                        || uri.getFragment() != null
                        || !(Equality.areEqual(host, "updates.example") || host != null && host.endsWith(".updates.example"))) {
                    result.error("invalid_update_url", "The update URL is not trusted.", null);
                    return;
                }
                Intent browser = new Intent(Intent.ACTION_VIEW, uri);
                // CATEGORY_BROWSABLE limits the matching activities to those that accept browsable
                // links.
                browser.addCategory(Intent.CATEGORY_BROWSABLE);
                Object browserResult;
                try {
                    activity.startActivity(browser);
                    browserResult = Done.INSTANCE;
                } catch (Throwable e) {
                    browserResult = new Failure(e);
                }
                result.success(!(browserResult instanceof Failure));
            }
            default -> {
                switch ((String) call.primary) {
                    case "privateTemporaryDirectory" -> result.success(
                            activity.getCacheDir().getAbsolutePath());
                    // Replies with the usable bytes of the cache directory's volume as a long.
                    case "availablePrivateBytes" -> result.success(
                            activity.getCacheDir().getUsableSpace());
                    case "takePendingFile" -> {
                        Map<String, Object> pending = null;
                        // Takes the oldest entry under the list's lock, so each queued file is
                        // handed out at most once. An empty list replies null.
                        synchronized (activity.pendingIncomingFiles) {
                            if (!activity.pendingIncomingFiles.isEmpty()) {
                                pending = (Map<String, Object>) activity.pendingIncomingFiles.remove(0);
                            }
                        }
                        result.success(pending);
                    }
                    case "takePendingError" -> {
                        String pending = null;
                        // Works like takePendingFile on the deliveries list, but each entry is a
                        // String.
                        synchronized (activity.pendingDeliveries) {
                            if (!activity.pendingDeliveries.isEmpty()) {
                                pending = (String) activity.pendingDeliveries.remove(0);
                            }
                        }
                        result.success(pending);
                    }
                    case "exportFile" -> {
                        // A non-null pending reply means an export is already in progress, so a
                        // second request is refused.
                        if (activity.pendingExportResult != null) {
                            result.error("export_active", "A file export is already active.", null);
                            return;
                        }
                        // Returns the source file and its display name, or null if the request
                        // fails validation.
                        Pair2<File, String> request = activity.validateExportRequest(call, /* privateShare= */ false);
                        if (request == null) {
                            result.error("invalid_export", "The export request is invalid.", null);
                            return;
                        }
                        activity.pendingExportResult = result;
                        activity.pendingExportFile = request.first;
                        activity.pendingExportName = request.second;
                        String requestedMime = (String) call.lookup("mimeType");
                        // A missing or blank mimeType falls back to application/octet-stream.
                        activity.pendingExportMime = requestedMime != null && !StringChecks.isBlank(requestedMime)
                                ? requestedMime
                                : "application/octet-stream";
                        // On Android 10 and later, the file is saved to Downloads on a new thread,
                        // with no picker. Earlier versions open the document picker, whose result
                        // reaches onActivityResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Reads back the pending fields that were just assigned, so that the
                            // saver gets the same values.
                            MethodReply callback = activity.pendingExportResult;
                            if (callback == null) {
                                return;
                            }
                            File source = activity.pendingExportFile;
                            if (source == null) {
                                return;
                            }
                            String displayName = activity.pendingExportName;
                            if (displayName == null) {
                                return;
                            }
                            new Thread(new DownloadsSaver(
                                    activity,
                                    source,
                                    displayName,
                                    activity.pendingExportMime,
                                    callback))
                                    .start();
                        } else {
                            activity.startExportDocument();
                        }
                    }
                    case "shareFile" -> {
                        // Same validation as exportFile, but with privateShare set to true.
                        Pair2<File, String> request = activity.validateExportRequest(call, /* privateShare= */ true);
                        if (request == null) {
                            result.error("invalid_share", "The share request is invalid.", null);
                            return;
                        }
                        // Exposes the file through a per-file read grant.
                        Object uriResult;
                        try {
                            // The authority is the package name plus .fileprovider. getUriForFile
                            // throws when the file cannot be mapped, and the throw is caught as a
                            // Failure.
                            uriResult = FileProvider.getUriForFile(
                                    activity,
                                    activity.getPackageName() + ".fileprovider",
                                    request.first);
                        } catch (Throwable e) {
                            uriResult = new Failure(e);
                        }
                        // A non-null exception here means no content URI could be made, so the
                        // share is refused.
                        if (Success.exceptionOrNull(uriResult) != null) {
                            result.error("share_failed", "The encrypted file cannot be shared.", null);
                            return;
                        }
                        Uri uri = (Uri) uriResult;
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("application/octet-stream");
                        send.putExtra(Intent.EXTRA_STREAM, uri);
                        send.putExtra(Intent.EXTRA_TITLE, request.second);
                        // The URI is also put in ClipData, so that the read grant flag applies to
                        // the app the user picks in the chooser.
                        send.setClipData(ClipData.newRawUri(request.second, uri));
                        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Object shareResult;
                        try {
                            activity.startActivity(Intent.createChooser(send, "Verschlüsselte Datei senden"));
                            shareResult = Done.INSTANCE;
                        } catch (Throwable e) {
                            shareResult = new Failure(e);
                        }
                        // Replies true once the chooser starts. If starting it threw, the reply is
                        // the share_unavailable error.
                        if (!(shareResult instanceof Failure)) {
                            result.success(Boolean.TRUE);
                        } else if (Success.exceptionOrNull(shareResult) != null) {
                            result.error("share_unavailable", "No compatible share target is available.", null);
                        }
                    }
                    // Any other method name gets notImplemented.
                    default -> result.notImplemented();
                }
            }
        }
    }
}
