/*
 * Runs the app once from the command line: builds an optional VIEW intent from the open property
 * and starts the activity through TestHost. When a file is given, it waits until the file reaches
 * Dart, then prints the messenger's channel table and send log.
 */
package dev.brividor.krypto_lock;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dopen=PATH]` launches MainActivity under Robolectric with
 * the stand-in engine, hands it the file as a VIEW intent when -Dopen is given, waits for the
 * import, and prints the channels registered on the engine and what the app sent to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        String open = System.getProperty("open");
        // An empty -Dopen counts as absent, so the activity starts with a null intent and nothing
        // is awaited.
        Intent intent = open == null || open.isEmpty() ? null
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(open).getAbsoluteFile()));
        MainActivity activity = TestHost.start(intent);
        if (intent != null) {
            // waitFor gives up after its tries without failing, so the lists below still print
            // when the import never reports.
            TestHost.waitFor(() -> TestHost.sent(activity).contains("incomingFile"));
        }
        System.out.println("Channels registered on the engine:");
        TestHost.dart(activity).handlers.keySet().forEach(name -> System.out.println("  " + name));
        System.out.println("Sent to the Dart side:");
        TestHost.dart(activity).sent.forEach(message -> System.out.println("  " + message));
    }
}
