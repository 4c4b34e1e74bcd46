/*
 * Runs MainActivity under Robolectric and plays its outside world. start registers one Docs
 * provider class under two authorities and drives the activity through its lifecycle. dart reaches
 * the messenger that the stub engine created; call plays a Dart method call through it and sent
 * reads what the app sent back. Docs keeps its rows in a static map shared by both authorities and
 * all tests, and its bytes in temporary files named from the Uri path. Every wait goes through
 * waitFor, which pumps the main looper so posted work runs.
 */
package dev.brividor.krypto_lock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import app.core.ChannelDispatcher;
import app.core.MethodCodec;
import io.flutter.embedding.engine.dart.DartMessenger;

/** Starts MainActivity with the stand-in engine and plays the Dart side and other apps' providers. */
public final class TestHost {
    public static MainActivity start(Intent intent) {
        Robolectric.setupContentProvider(Docs.class, "docs");
        Robolectric.setupContentProvider(Docs.class, "media");
        // setup() runs create, start, resume and visible, so the fragment is attached and the
        // engine configured before this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static DartMessenger dart(MainActivity activity) {
        // Valid only after start, once the fragment's onAttach has created the engine.
        return activity.flutterFragment.engine.dartExecutor.binaryMessenger;
    }

    /** Sends a call as Dart would and waits for the reply's JSON text ("null" when not implemented). */
    public static String call(MainActivity activity, String channel, String method, Object args) {
        // A one-slot array lets the lambda hand back the result. A null reply becomes the text
        // "null" through String.valueOf, so the wait still ends.
        String[] reply = new String[1];
        dart(activity).fromDart(channel, new MethodCodec().encodeMethodCall(new ChannelDispatcher(method, args, 3, false)),
                r -> reply[0] = String.valueOf(DartMessenger.text(r)));
        // If no reply arrives within waitFor's tries, reply[0] stays null and null is returned.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    public static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, then it returns
        // without failing; callers must check the condition themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was posted in the round that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String sent(MainActivity activity) {
        List<String> sent = dart(activity).sent;
        // Holds the messenger's monitor, the one its synchronized send takes, so the join never
        // reads the list while a send is adding to it.
        synchronized (dart(activity)) {
            return String.join("\n", sent);
        }
    }

    /** Documents of other apps: rows by Uri, bytes in files; a path containing "fail" can't be opened. */
    public static final class Docs extends ContentProvider {
        /**
         * Static, so rows outlive provider instances and tests; keys keep their authority.
         */
        public static final Map<Uri, ContentValues> rows = new HashMap<>();
        public static boolean refuseInserts;

        public static File file(Uri uri) {
            return new File(System.getProperty("java.io.tmpdir"), "docs" + uri.getPath().replace('/', '_'));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. An unknown Uri gives an empty cursor, not
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            ContentValues row = rows.get(uri);
            if (row != null) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) {
                    // A column the row lacks gives null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Plays a provider that rejects the row.
            if (refuseInserts) {
                return null;
            }
            Uri row = uri.buildUpon().appendPath(String.valueOf(rows.size() + 1)).build();
            // Copied, so later changes to the caller's values don't reach the stored row.
            rows.put(row, new ContentValues(values));
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the row goes; the file stays in place.
            return rows.remove(uri) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Precondition: the Uri already has a row; the values are merged into it.
            rows.get(uri).putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (uri.getPath().contains("fail")) {
                throw new FileNotFoundException(uri.toString());
            }
            // Opens the file by its path alone, with no row needed; parseMode turns a mode such as
            // "r" or "rw" into open flags.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
