package app.files;

import app.core.Channel;

import dev.brividor.krypto_lock.MainActivity;

/** Notifies the channel on the UI thread whether an incoming file was accepted (kind 0) or failed. */
public final class IncomingResultNotifier implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public IncomingResultNotifier(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    /**
     * With no channel set, the notification is dropped. Kind 0 reports an available file and any
     * other kind reports an error, without arguments.
     */
    @Override
    public final void run() { switch (this.kind) { case 0:  { Channel channel = this.activity.fileExportChannel; if (channel != null) channel.invokeMethod("incomingFileAvailable", null, null); break; } default:  { Channel channel = this.activity.fileExportChannel; if (channel != null) channel.invokeMethod("incomingFileError", null, null); break; } } }
}
