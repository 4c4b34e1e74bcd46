/*
 * Drives the main activity under Robolectric through TestHost helpers. start launches it, call
 * sends a method call on a channel and yields the encoded reply as text, sent shows what was
 * pushed to Dart, and waitFor polls until asynchronous work finishes. Docs is an in-memory content
 * store whose rows and backing files the tests seed and inspect. The tests cover incoming file
 * import, private storage queries, export through the downloads collection or a document picker,
 * sharing, the settings and update channels, and replies to unknown methods.
 */
package dev.brividor.krypto_lock;

import static dev.brividor.krypto_lock.TestHost.Docs;
import static dev.brividor.krypto_lock.TestHost.call;
import static dev.brividor.krypto_lock.TestHost.sent;
import static dev.brividor.krypto_lock.TestHost.start;
import static dev.brividor.krypto_lock.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String FILES = "dev.example.krypto_lock/file_export";
    static final String SETTINGS = "dev.example.krypto_lock/system_settings";
    static final String UPDATE = "dev.example.krypto_lock/app_update";

    @Before
    public void clearDocs() {
        Docs.rows.clear();
        Docs.refuseInserts = false;
    }

    /**
     * Registers a row with display name and size, and writes the bytes to the file Docs maps the
     * uri to, so both metadata queries and content reads succeed.
     */
    static Uri doc(String path, String name, byte[] bytes) throws Exception {
        Uri uri = Uri.parse("content://docs/" + path);
        ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("_size", bytes.length);
        Docs.rows.put(uri, row);
        Files.write(Docs.file(uri).toPath(), bytes);
        return uri;
    }

    static Map<String, Object> export(File source, String name) {
        Map<String, Object> args = new HashMap<>();
        args.put("sourcePath", source.getPath());
        args.put("suggestedFileName", name);
        args.put("mimeType", "application/x-test");
        return args;
    }

    /**
     * Writes the same three bytes under the cache directory, creating parent folders. The export
     * tests compare against these bytes.
     */
    static File cacheFile(String path) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    @Test
    public void startRegistersChannelsAndBlocksScreenshots() {
        // Start registers all four channel handlers and sets FLAG_SECURE on the window.
        MainActivity activity = start(null);
        assertTrue(TestHost.dart(activity).handlers.keySet().containsAll(
                java.util.List.of(SETTINGS, UPDATE, FILES, "dev.steenbakker.mobile_scanner/scanner/event")));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void importsViewedAndSentDocumentsOldestFirstAndReportsFailures() throws Exception {
        // The viewed file named "notes" gets ".krypt0" appended, while the sent one already ending
        // in ".KRYPT0" keeps its name and case. Pending files are taken oldest first. Each copy
        // lands in kryptolock-incoming under 36 hex digits and dashes, with identical bytes.
        byte[] bytes = "secret".getBytes();
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, doc("a", "notes", bytes)));
        waitFor(() -> sent(activity).contains("incomingFileAvailable"));
        activity.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, doc("b", "more.KRYPT0", bytes)));
        // split with limit -1 yields 3 parts only once the event text has appeared twice.
        waitFor(() -> sent(activity).split("incomingFileAvailable", -1).length == 3);
        File incoming = new File(activity.getCacheDir(), "kryptolock-incoming");
        for (String name : new String[] {"notes.krypt0", "more.KRYPT0"}) {
            String taken = call(activity, FILES, "takePendingFile", null);
            assertTrue(taken, taken.contains("\"name\":\"" + name + "\""));
            // Pulls the path out of the JSON reply and restores its escaped slashes.
            File copy = new File(taken.replaceAll(".*\"path\":\"([^\"]+)\".*", "$1").replace("\\/", "/"));
            assertEquals(incoming, copy.getParentFile());
            assertTrue(copy.getName().matches("[0-9a-f-]{36}\\.krypt0"));
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        }
        assertEquals("[null]", call(activity, FILES, "takePendingFile", null));

        // An unreadable uri queues an error instead of a file. Errors and files are taken
        // separately, each is consumed by reading, and a second read returns [null]. The failed
        // import adds no file, so the folder still holds two.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://nowhere/x")));
        waitFor(() -> sent(activity).contains("incomingFileError"));
        assertEquals("[\"Die empfangene Datei konnte nicht sicher \u00fcbernommen werden.\"]",
                call(activity, FILES, "takePendingError", null));
        assertEquals("[null]", call(activity, FILES, "takePendingError", null));
        assertEquals("[null]", call(activity, FILES, "takePendingFile", null));
        assertEquals(2, incoming.list().length);
    }

    @Test
    public void requeuesFilesLeftInTheIncomingFolderOnce() throws Exception {
        // On start, a file already in the incoming folder with the .krypt0 extension is queued
        // once under a generic display name, and other.txt is ignored.
        File left = cacheFile("kryptolock-incoming/left.krypt0");
        cacheFile("kryptolock-incoming/other.txt");
        MainActivity activity = start(null);
        waitFor(() -> sent(activity).contains("incomingFileAvailable"));
        assertEquals("[{\"path\":\"" + left.getAbsolutePath().replace("/", "\\/") + "\",\"name\":\"KryptoLock-Datei.krypt0\"}]",
                call(activity, FILES, "takePendingFile", null));
        assertEquals("[null]", call(activity, FILES, "takePendingFile", null));
    }

    @Test
    public void reportsPrivateStorage() {
        // The directory path comes back with JSON-escaped slashes, and the byte count equals the
        // cache dir's usable space.
        MainActivity activity = start(null);
        assertEquals("[\"" + activity.getCacheDir().getAbsolutePath().replace("/", "\\/") + "\"]",
                call(activity, FILES, "privateTemporaryDirectory", null));
        assertEquals("[" + activity.getCacheDir().getUsableSpace() + "]", call(activity, FILES, "availablePrivateBytes", null));
    }

    @Test
    public void exportsIntoDownloadsAndRejectsBadRequests() throws Exception {
        // A successful export inserts a row under the downloads collection with name, mime type,
        // the KryptoLock relative path and is_pending 0, and copies the source bytes. A source
        // outside the cache dir, or a name containing "../", is refused with invalid_export.
        MainActivity activity = start(null);
        File source = cacheFile("out.krypt0");
        assertEquals("[true]", call(activity, FILES, "exportFile", export(source, "out.krypt0")));
        Uri row = Docs.rows.keySet().iterator().next();
        assertTrue(row.toString().startsWith(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString()));
        ContentValues values = Docs.rows.get(row);
        assertEquals("out.krypt0 application/x-test Download/KryptoLock 0", values.getAsString("_display_name") + " "
                + values.getAsString("mime_type") + " " + values.getAsString("relative_path") + " " + values.getAsString("is_pending"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Docs.file(row).toPath()));

        File outside = new File(activity.getFilesDir(), "x.krypt0");
        Files.write(outside.toPath(), new byte[1]);
        assertTrue(call(activity, FILES, "exportFile", export(outside, "x")).contains("invalid_export"));
        assertTrue(call(activity, FILES, "exportFile", export(source, "../x")).contains("invalid_export"));
        String[] replies = new String[2];
        for (int i = 0; i < 2; i++) {
            int at = i;
            // fromDart with reply callbacks sends both exports before either answers. The second
            // is refused with export_active while the first runs, and the first then succeeds.
            TestHost.dart(activity).fromDart(FILES, new app.core.MethodCodec().encodeMethodCall(
                    new app.core.ChannelDispatcher("exportFile", export(source, "x"), 3, false)), r -> replies[at] = DartMessenger.text(r));
        }
        waitFor(() -> replies[0] != null);
        assertTrue(replies[1], replies[1].contains("export_active"));
        assertEquals("[true]", replies[0]);
    }

    @Test
    public void exportsThroughThePickerWhenMediaStoreFails() throws Exception {
        // With inserts refused, export falls back to a CREATE_DOCUMENT picker titled with the
        // suggested name and typed with the mime type. A picked document yields [true] and
        // receives the bytes, cancelling yields [false], and the third result ends in
        // file_export_failed. Once no activity can resolve the picker, the reply is
        // file_export_unavailable.
        MainActivity activity = start(null);
        File source = cacheFile("out.krypt0");
        Docs.refuseInserts = true;
        String[] reply = new String[1];
        Runnable export = () -> TestHost.dart(activity).fromDart(FILES, new app.core.MethodCodec().encodeMethodCall(
                new app.core.ChannelDispatcher("exportFile", export(source, "out.krypt0"), 3, false)), r -> reply[0] = DartMessenger.text(r));
        for (Object[] result : new Object[][] {{"docs/picked", "[true]"}, {null, "[false]"}, {"docs/fail", "file_export_failed"}}) {
            reply[0] = null;
            export.run();
            // The picker is started asynchronously, so the test polls until it appears.
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("android.intent.action.CREATE_DOCUMENT out.krypt0 application/x-test", picker.getAction() + " "
                    + picker.getStringExtra(Intent.EXTRA_TITLE) + " " + picker.getType());
            Intent data = result[0] == null ? null : new Intent().setData(Uri.parse("content://" + result[0]));
            shadowOf(activity).receiveResult(picker, result[0] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            waitFor(() -> reply[0] != null);
            assertTrue(reply[0], reply[0].contains((String) result[1]));
        }
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Docs.file(Uri.parse("content://docs/picked")).toPath()));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        reply[0] = null;
        export.run();
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("file_export_unavailable"));
    }

    @Test
    public void sharesFilesOfTheSharedFolderOnly() throws Exception {
        // Only files inside kryptolock-shared are shared. The chooser wraps a SEND intent whose
        // stream is a file-provider uri, repeated as ClipData, with read permission granted. A
        // file directly in the cache dir gets invalid_share, and share_unavailable is returned
        // once no activity can resolve the intent.
        MainActivity activity = start(null);
        File shared = cacheFile("kryptolock-shared/s.krypt0");
        assertEquals("[true]", call(activity, FILES, "shareFile", export(shared, "s.krypt0")));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertTrue(uri.toString().startsWith("content://dev.brividor.krypto_lock.fileprovider/"));
        assertEquals(uri, send.getClipData().getItemAt(0).getUri());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(call(activity, FILES, "shareFile", export(cacheFile("s.krypt0"), "s.krypt0")).contains("invalid_share"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(call(activity, FILES, "shareFile", export(shared, "s.krypt0")).contains("share_unavailable"));
    }

    @Test
    public void opensAppSettings() {
        // Opens application details settings for this package, and replies false once no activity
        // can handle that intent.
        MainActivity activity = start(null);
        assertEquals("[true]", call(activity, SETTINGS, "openAppSettings", null));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:dev.brividor.krypto_lock",
                settings.getAction() + " " + settings.getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("[false]", call(activity, SETTINGS, "openAppSettings", null));
    }

    @Test
    public void opensOnlyTrustedUpdateUrls() {
        // Only https links to the allowed host or its subdomains are opened, matched without
        // regard to case, as browsable VIEW intents with the exact url. Plain http, a host that
        // merely ends with the same letters without a dot boundary, and a url with a fragment are
        // refused.
        MainActivity activity = start(null);
        for (String url : new String[] {"https://updates.example/a", "https://cdn.UPDATES.example/b"}) {
            assertEquals("[true]", call(activity, UPDATE, "openUpdateUrl", Map.of("url", url)));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE) && view.getData().toString().equals(url));
        }
        for (String url : new String[] {"http://updates.example/a", "https://evilupdates.example/", "https://updates.example/#x"}) {
            assertTrue(url, call(activity, UPDATE, "openUpdateUrl", Map.of("url", url)).contains("invalid_update_url"));
        }
    }

    @Test
    public void answersUnknownMethodsAndHandlerFailures() {
        // Unknown methods get a null reply on every channel. A handler exception becomes an error
        // reply that names the exception class, here from passing a string where the argument map
        // is expected.
        MainActivity activity = start(null);
        for (String channel : new String[] {FILES, SETTINGS, UPDATE}) {
            assertEquals("null", call(activity, channel, "unknown", null));
        }
        assertTrue(call(activity, FILES, "exportFile", "not a map").startsWith("[\"error\",null,\"java.lang.ClassCastException"));
    }
}
