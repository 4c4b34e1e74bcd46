/*
 * Activity that hosts the Flutter UI, registers three method channels, imports files opened in or
 * shared to the app, and exports cached files through the system create-document picker. A VIEW or
 * SEND intent becomes a URI, and IncomingTask copies it on a background thread. When the engine is
 * configured, files already waiting in the incoming cache folder are queued in
 * pendingIncomingFiles, and the UI thread is notified if either pending list has entries. An
 * export keeps its reply, file, name and MIME type in the pending fields, and startExportDocument
 * launches the picker from them.
 */
package dev.brividor.krypto_lock;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.channel.MethodReply;
import app.collections.Maps;
import app.core.Channel;
import app.core.ChannelDispatcher;

import app.files.EncryptedFileFilter;
import app.files.IncomingResultNotifier;
import app.files.IncomingTask;
import app.files.IntentExtras;
import app.files.PluginMethodHandler;

import app.result.Done;
import app.result.Failure;
import app.result.Pair2;
import app.result.Success;

import text.StringChecks;

import util.Closeables;

public final class MainActivity extends FlutterFragmentActivity {
    public static final int NO_REQUEST = 0;

    /**
     * Launches ACTION_CREATE_DOCUMENT for exports; its result goes to the PluginMethodHandler
     * registered in the constructor.
     */
    public final ActivityResultLauncher<Intent> createDocumentLauncher;

    /**
     * Set in configureFlutterEngine to the file-export channel; it stays null until the engine is
     * configured.
     */
    public Channel fileExportChannel;

    /**
     * Reply, source file, suggested name and MIME type of the export in progress.
     * startExportDocument needs the reply and the name, and clears all four fields if the picker
     * cannot be launched.
     */
    public MethodReply pendingExportResult;
    public File pendingExportFile;
    public String pendingExportName;
    public String pendingExportMime;
    /**
     * Queued incoming files are maps with "path" and "name" keys. configureFlutterEngine locks
     * each list on itself while reading or changing it.
     */
    public final ArrayList pendingIncomingFiles = new ArrayList();
    public final ArrayList pendingDeliveries = new ArrayList();

    public MainActivity() {
        // Registers the create-document launcher with the activity result registry. Registration
        // must finish before STARTED, so it happens in the constructor rather than in a lifecycle
        // callback.
        this.createDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new PluginMethodHandler(this, 0));
    }

    /**
     * Derives the name for an incoming document from the provider's DISPLAY_NAME column, and the
     * result always ends in .krypt0. No cursor, no row or any exception from the query gives null,
     * which falls back to the default name. File.getName() drops any directory part, so
     * "dir/a.txt" becomes "a.txt".
     */
    public final String queryDisplayName(Uri uri) {
        Object displayName;
        try {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                displayName = null;
            } else {
                try {
                    displayName = cursor.moveToFirst() ? cursor.getString(0) : null;
                } catch (Throwable th) {
                    // On an error the cursor goes to Closeables.closeAfterFailure and the error is
                    // rethrown, then caught below and turned into a Failure. The plain close()
                    // after this block therefore runs only after a successful read.
                    Closeables.closeAfterFailure(cursor, th);
                    throw th;
                }
                cursor.close();
            }
        } catch (Throwable th) {
            displayName = new Failure(th);
        }
        String path = (String) (displayName instanceof Failure ? null : displayName);
        String name = path != null ? new File(path).getName() : null;
        String fileName = "KryptoLock-Datei.krypt0";
        if (name != null) {
            if (!StringChecks.isBlank(name)) {
                // Names with control characters fall back to the default name.
                int i = 0;
                while (true) {
                    if (i >= name.length()) {
                        fileName = name;
                        break;
                    }
                    char ch = name.charAt(i);
                    // Characters below a space and DEL (127) count as control characters, so
                    // "a\tb" keeps the default name.
                    if (ch < ' ' || ch == 127) {
                        break;
                    }
                    i++;
                }
            }
        }
        // Locale.ROOT keeps the comparison independent of the device language. Case-insensitive,
        // so "notes.KRYPT0" is kept and "notes" becomes "notes.krypt0".
        if (fileName.toLowerCase(Locale.ROOT).endsWith(".krypt0")) {
            return fileName;
        }
        return fileName + ".krypt0";
    }

    /**
     * Reads the provider's SIZE column. It returns null when there is no cursor, no row or a null
     * size, or when the query throws.
     */
    public final Long querySize(Uri uri) {
        Object size;
        try {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor == null) {
                size = null;
            } else {
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        size = Long.valueOf(cursor.getLong(0));
                    } else {
                        size = null;
                    }
                } catch (Throwable th) {
                    Closeables.closeAfterFailure(cursor, th);
                    throw th;
                }
                cursor.close();
            }
        } catch (Throwable th) {
            size = new Failure(th);
        }
        return (Long) (size instanceof Failure ? null : size);
    }

    // Accepts only a source file inside the cache directory (and inside the shared
    // folder when required) together with a plain suggested file name.
    public final Pair2<File, String> validateExportRequest(ChannelDispatcher call, boolean requireShared) {
        // Both values come from the method call, and a missing one makes the request fail.
        String sourcePath = (String) call.lookup("sourcePath");
        String suggestedName = (String) call.lookup("suggestedFileName");
        Object sourceResult;
        if (sourcePath != null) {
            try {
                // The canonical path resolves "..", so "cache/../x" is judged by where it really
                // points. A failure here leaves source null, which rejects the request.
                sourceResult = new File(sourcePath).getCanonicalFile();
            } catch (Throwable th) {
                sourceResult = new Failure(th);
            }
        } else {
            sourceResult = null;
        }
        File source = (File) (sourceResult instanceof Failure ? null : sourceResult);
        Object cacheResult;
        try {
            cacheResult = getCacheDir().getCanonicalFile();
        } catch (Throwable th) {
            cacheResult = new Failure(th);
        }
        File cacheDir = (File) (cacheResult instanceof Failure ? null : cacheResult);
        // The trailing separator stops a sibling such as "/cache2/f" from matching "/cache", and
        // keeps the cache folder itself from passing. isFile() also rejects directories and
        // missing files. For example, with cache "/c", "/c/kryptolock-shared/f" lies both in the
        // cache and in the shared folder.
        boolean inCache = source != null && cacheDir != null && source.isFile() && source.getPath().startsWith(cacheDir.getPath() + File.separator);
        Object sharedResult;
        try {
            sharedResult = new File(getCacheDir(), "kryptolock-shared").getCanonicalFile();
        } catch (Throwable th) {
            sharedResult = new Failure(th);
        }
        File sharedDir = (File) (sharedResult instanceof Failure ? null : sharedResult);
        // The shared folder lies inside the cache folder, so inShared only narrows the check, and
        // isFile() is already required through inCache.
        boolean inShared = source != null && sharedDir != null && source.getPath().startsWith(sharedDir.getPath() + File.separator);
        String validName = null;
        // The name must equal its own last path element, so "a/b.krypt0" is refused. It must also
        // not be blank or contain control characters.
        if (suggestedName != null && !StringChecks.isBlank(suggestedName) && suggestedName.equals(new File(suggestedName).getName())) {
            int i = 0;
            while (true) {
                if (i >= suggestedName.length()) {
                    validName = suggestedName;
                    break;
                }
                char ch = suggestedName.charAt(i);
                if (ch < ' ' || ch == 127) {
                    break;
                }
                i++;
            }
        }
        boolean hasValidName = validName != null;
        // Any failed check returns null. A non-null pair always holds the canonical source file
        // and the checked name.
        if (!inCache || (requireShared && !inShared)) {
            return null;
        }
        if (hasValidName) {
            return new Pair2<>(Objects.requireNonNull(source), Objects.requireNonNull(validName));
        }
        return null;
    }

    /**
     * Copies an incoming content URI into a local file with a 64 KiB read buffer. It throws
     * IOException if the provider returns no stream or the byte count passes the limit.
     */
    public final void copyUriToFile(Uri uri, File file) throws IOException {
        final InputStream inputStream = getContentResolver().openInputStream(uri);
        if (inputStream != null) {
            final BufferedInputStream bufferedInputStream = inputStream instanceof BufferedInputStream ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream, 8192);
            try {
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 8192);
                try {
                    byte[] buffer = new byte[65536];
                    long total = 0;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        total += read;
                        // The total is checked before writing, so the chunk that crosses the limit
                        // is not written. Bytes already written stay in the file.
                        if (total > 8623489024L) {
                            throw new IOException("The incoming file exceeds the size limit.");
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    // Streams are closed innermost first, output inside and input outside, and
                    // each goes through closeAfterFailure while an error propagates.
                    Closeables.closeAfterFailure(bufferedOutputStream, th);
                    throw th;
                }
                bufferedOutputStream.close();
            } catch (Throwable th) {
                Closeables.closeAfterFailure(bufferedInputStream, th);
                throw th;
            }
            bufferedInputStream.close();
        } else {
            throw new IOException("The incoming document cannot be opened.");
        }
    }

    /**
     * Writes a local file to a document URI in 8 KiB chunks, with no size limit.
     */
    public final void copyFileToUri(Uri uri, File file) throws IOException {
        final FileInputStream fileInputStream = new FileInputStream(file);
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 8192);
        try {
            // Falls back from truncating to plain write modes for providers that reject "rwt".
            Object truncatingResult;
            try {
                truncatingResult = getContentResolver().openOutputStream(uri, "rwt");
            } catch (Throwable th) {
                truncatingResult = new Failure(th);
            }
            OutputStream outputStream = (OutputStream) (truncatingResult instanceof Failure ? null : truncatingResult);
            if (outputStream == null) {
                Object writeResult;
                try {
                    writeResult = getContentResolver().openOutputStream(uri, "w");
                } catch (Throwable th) {
                    writeResult = new Failure(th);
                }
                outputStream = (OutputStream) (writeResult instanceof Failure ? null : writeResult);
                if (outputStream == null) {
                    // The default-mode call is the last attempt. Its exceptions are not caught
                    // here, unlike those from "rwt" and "w", and a null stream becomes an
                    // IOException.
                    outputStream = getContentResolver().openOutputStream(uri);
                    if (outputStream == null) {
                        throw new IOException("The selected document cannot be opened.");
                    }
                }
            }
            BufferedOutputStream bufferedOutputStream = outputStream instanceof BufferedOutputStream ? (BufferedOutputStream) outputStream : new BufferedOutputStream(outputStream, 8192);
            try {
                byte[] buffer = new byte[8192];
                for (int read = bufferedInputStream.read(buffer); read >= 0; read = bufferedInputStream.read(buffer)) {
                    bufferedOutputStream.write(buffer, 0, read);
                }
            } catch (Throwable th) {
                Closeables.closeAfterFailure(bufferedOutputStream, th);
                throw th;
            }
            bufferedOutputStream.close();
        } catch (Throwable th) {
            Closeables.closeAfterFailure(bufferedInputStream, th);
            throw th;
        }
        bufferedInputStream.close();
    }

    /**
     * Does nothing when no reply or name is pending, and uses application/octet-stream when no
     * MIME type is set.
     */
    public final void startExportDocument() {
        MethodReply result = this.pendingExportResult;
        if (result != null) {
            String name = this.pendingExportName;
            if (name == null) {
                return;
            }
            String mimeType = this.pendingExportMime;
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, name);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Object launchResult;
            try {
                this.createDocumentLauncher.launch(intent);
                launchResult = Done.INSTANCE;
            } catch (Throwable th) {
                launchResult = new Failure(th);
            }
            // If the launch throws, for example when no app handles ACTION_CREATE_DOCUMENT, the
            // pending state is cleared and the reply gets the error code file_export_unavailable.
            // On success the pending fields are left as they are.
            if (Success.exceptionOrNull(launchResult) != null) {
                this.pendingExportResult = null;
                this.pendingExportFile = null;
                this.pendingExportName = null;
                this.pendingExportMime = null;
                result.error("file_export_unavailable", "No document provider is available.", null);
            }
        }
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine engine) {
        // Plugins are registered only when the engine did not come from the host. That is read
        // from the current Flutter fragment, or from the one tagged flutter_fragment.
        FlutterFragment fragment = this.flutterFragment;
        if (fragment == null) {
            fragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        if (fragment == null || !fragment.delegate.isFlutterEngineFromHost) {
            GeneratedPluginRegistrant.registerWith(engine);
        }
        // Each channel gets its own PluginMethodHandler variant, 1 to 3, and only the file-export
        // channel is kept, in fileExportChannel.
        new Channel(engine.dartExecutor.binaryMessenger, "dev.example.krypto_lock/system_settings", 1).setMethodCallHandler(new PluginMethodHandler(this, 1));
        new Channel(engine.dartExecutor.binaryMessenger, "dev.example.krypto_lock/app_update", 1).setMethodCallHandler(new PluginMethodHandler(this, 2));
        Channel channel = new Channel(engine.dartExecutor.binaryMessenger, "dev.example.krypto_lock/file_export", 1);
        channel.setMethodCallHandler(new PluginMethodHandler(this, 3));
        this.fileExportChannel = channel;
        // Files left in the incoming cache folder that EncryptedFileFilter accepts are queued
        // again. listFiles returns null for a missing folder, and then this step is skipped.
        File[] incomingFiles = new File(getCacheDir(), "kryptolock-incoming").listFiles(new EncryptedFileFilter());
        if (incomingFiles != null) {
            synchronized (this.pendingIncomingFiles) {
                // Paths already queued are collected first, so no file is queued twice. New
                // entries get the default display name because no provider name is read for them.
                LinkedHashSet knownPaths = new LinkedHashSet();
                Iterator it = this.pendingIncomingFiles.iterator();
                while (it.hasNext()) {
                    knownPaths.add((String) ((Map) it.next()).get("path"));
                }
                for (File file : incomingFiles) {
                    if (!knownPaths.contains(file.getAbsolutePath())) {
                        this.pendingIncomingFiles.add(Maps.mapOf(new Pair2[]{
                                new Pair2("path", file.getAbsolutePath()),
                                new Pair2("name", "KryptoLock-Datei.krypt0")}));
                    }
                }
            }
        }
        synchronized (this.pendingIncomingFiles) {
            if (!this.pendingIncomingFiles.isEmpty()) {
                // The UI thread is notified only when entries are waiting: variant 0 for incoming
                // files, variant 1 for queued deliveries.
                runOnUiThread(new IncomingResultNotifier(this, 0));
            }
        }
        synchronized (this.pendingDeliveries) {
            if (!this.pendingDeliveries.isEmpty()) {
                runOnUiThread(new IncomingResultNotifier(this, 1));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Blocks screenshots unless screenshot mode is enabled.
        if (!getResources().getBoolean(R.bool.kryptolock_screenshot_mode)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The launch intent is handled too, so a file opened while the app was not running is
        // still imported.
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent before that intent is handled.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Takes a file URI from the data of ACTION_VIEW or from the EXTRA_STREAM extra of ACTION_SEND.
     * A null intent, any other action, or no URI ends the method here.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Uri uri = null;
        if (Intent.ACTION_VIEW.equals(action)) {
            uri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(action)) {
            // From API level 33 (TIRAMISU) the stream is read through IntentExtras. Earlier levels
            // use the untyped getParcelableExtra and keep the result only if it is a Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                uri = IntentExtras.getStreamUri(intent);
            } else {
                Parcelable parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                uri = parcelableExtra instanceof Uri ? (Uri) parcelableExtra : null;
            }
        }
        if (uri == null) {
            return;
        }
        // The stored intent is replaced by a plain ACTION_MAIN one, so later getIntent() calls in
        // this instance no longer carry the file. The copy then runs on a new thread, off the UI
        // thread.
        setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN));
        new Thread(new IncomingTask(this, 0, uri)).start();
    }
}
