/*
 * Runs one of nine callbacks chosen by an integer type, with first and second meaning different
 * objects in each case. Case 0 copies a file from a content URI into a private cache folder and
 * records it as pending for the activity. Cases 1 to 6 pass scanner events, results and errors to
 * a listener, a result sink or a pending method reply. Case 7 answers a start request with the
 * camera state as a map, and any other type turns an exception into a scanner error code. The
 * caller must pair type with objects of the matching classes, or the casts throw
 * ClassCastException.
 */
package app.files;

import android.net.Uri;

import app.camera.CameraInfo;
import app.channel.MethodReply;
import app.channel.ScanEvent;
import app.collections.Maps;
import app.convert.Converters;
import app.core.ChannelDispatcher;
import app.core.Channel;
import app.core.ResultSink;
import app.events.Event;
import app.listeners.ResultListener;
import app.result.Failure;
import app.result.Pair2;
import app.result.Success;
import app.scanner.AlreadyStartedException;
import app.scanner.CameraOpenException;
import app.scanner.NoCameraException;
import app.scanner.ScannerHandler;
import app.stream.Registration;
import app.support.ReplyHolder;

import dev.brividor.krypto_lock.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Runnable that performs one of several callbacks, selected by {@code type}. */
public final class IncomingTask implements Runnable {
    /**
     * Selects the case in run; 0 to 7 are named cases and any other value takes the default error
     * branch.
     */
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Argument order is (first, type, second), which differs from the field order.
     */
    public IncomingTask(Object first, int type, Object second) { this.type = type; this.first = first; this.second = second; }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                MainActivity activity = (MainActivity) this.first;
                Uri uri = (Uri) this.second;
                Object obj;
                File destination = null;
                try {
                    // The folder lives under the app cache directory, so copies are kept out of
                    // shared storage.
                    File directory = new File(activity.getCacheDir(), "kryptolock-incoming");
                    if (!directory.exists() && !directory.mkdirs()) throw new IOException("The private incoming directory is unavailable.");
                    // When querySize returns null the size is unknown and both limits below are
                    // skipped, so the copy is tried anyway.
                    Long size = activity.querySize(uri);
                    // Rejects files above 8 GiB + 32 MiB or ones that would leave less than 64 MiB free
                    if (size != null && (size > 8623489024L || size + 67108864L > directory.getUsableSpace())) throw new IOException("The incoming file is too large for private storage.");
                    String name = activity.queryDisplayName(uri);
                    // A random UUID name keeps two incoming files from overwriting each other,
                    // whatever their display names.
                    destination = new File(directory, UUID.randomUUID() + ".krypt0");
                    activity.copyUriToFile(uri, destination);
                    // pendingIncomingFiles is shared with other threads, so additions are made
                    // under its own lock.
                    synchronized (activity.pendingIncomingFiles) {
                        obj = Boolean.valueOf(activity.pendingIncomingFiles.add(Maps.mapOf(new Pair2("path", destination.getAbsolutePath()), new Pair2("name", name))));
                    }
                } catch (Throwable th) {
                    obj = new Failure(th);
                }
                // On failure the partial copy is removed and a fixed message is queued in
                // pendingDeliveries under that list's lock before the error is signalled.
                if (Success.exceptionOrNull(obj) != null) {
                    if (destination != null) destination.delete();
                    synchronized (activity.pendingDeliveries) {
                        activity.pendingDeliveries.add("Die empfangene Datei konnte nicht sicher \u00fcbernommen werden.");
                    }
                    // Kind 1 makes IncomingResultNotifier send incomingFileError, and kind 0 sends
                    // incomingFileAvailable.
                    activity.runOnUiThread(new IncomingResultNotifier(activity, 1));
                } else activity.runOnUiThread(new IncomingResultNotifier(activity, 0));
                return;
            }
            case 1:
                ((ResultListener) this.first).onEvent((Event) this.second);
                return;
            case 2: {
                ChannelDispatcher dispatcher = (ChannelDispatcher) this.first;
                // The sink may already be cleared, in which case the value is dropped.
                ResultSink sink = (ResultSink) dispatcher.primary;
                if (sink != null) sink.complete((Serializable) this.second);
                return;
            }
            case 3: {
                ChannelDispatcher dispatcher = (ChannelDispatcher) this.first;
                String message = (String) this.second;
                ResultSink sink = (ResultSink) dispatcher.primary;
                if (sink != null) {
                    Registration registration = sink.registration;
                    // Only report while this sink has not ended and is still the active one
                    if (!sink.ended.get() && ((AtomicReference) registration.activeSink).get() == sink) {
                        Channel channel = registration.channel;
                        // The error is encoded by the channel's codec and sent under the channel's
                        // own name.
                        channel.messenger.send(channel.name, channel.codec.encodeError("MOBILE_SCANNER_BARCODE_ERROR", message, null));
                    }
                }
                return;
            }
            case 4: {
                ReplyHolder holder = (ReplyHolder) this.first;
                ScanEvent event = (ScanEvent) this.second;
                ResultSink sink = holder.sink;
                if (sink != null) sink.complete(Converters.toPayload(event));
                return;
            }
            case 5: {
                ScannerHandler handler = (ScannerHandler) this.first;
                MethodReply reply = handler.reply;
                if (reply != null) reply.success(Maps.mapOf(new Pair2("name", "barcode"), new Pair2("data", (List) this.second)));
                // Clearing the reply after use means each pending reply is answered at most once;
                // later results find null and are ignored.
                handler.reply = null;
                return;
            }
            case 6: {
                ScannerHandler handler = (ScannerHandler) this.first;
                MethodReply reply = handler.reply;
                if (reply != null) reply.error("MOBILE_SCANNER_BARCODE_ERROR", (String) this.second, null);
                // Same single-use rule as case 5, for the error path.
                handler.reply = null;
                return;
            }
            case 7: {
                MethodReply reply = (MethodReply) this.first;
                CameraInfo state = (CameraInfo) this.second;
                // Size is sent as a nested map with width and height.
                reply.success(Maps.mapOf(new Pair2("textureId", state.textureId), new Pair2("size", Maps.mapOf(new Pair2("width", state.width), new Pair2("height", state.height))), new Pair2("naturalDeviceOrientation", state.naturalDeviceOrientation), new Pair2("handlesCropAndRotation", state.handlesCropAndRotation), new Pair2("sensorOrientation", state.sensorOrientation), new Pair2("currentTorchState", state.currentTorchState), new Pair2("numberOfCameras", state.numberOfCameras), new Pair2("cameraDirection", state.cameraDirection)));
                return;
            }
            default: {
                Exception error = (Exception) this.first;
                MethodReply reply = (MethodReply) this.second;
                // Checked in order, so an exception type not listed falls through to the generic
                // error code.
                if (error instanceof AlreadyStartedException) reply.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                else if (error instanceof CameraOpenException) reply.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                else if (error instanceof NoCameraException) reply.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                else reply.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                return;
            }
        }
    }
}
