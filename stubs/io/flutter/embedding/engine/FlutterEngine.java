// Stand-in for the Flutter engine, a host that no registry serves: it only carries the messenger
// (dartExecutor.binaryMessenger) whose other end plays the Dart side.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartMessenger;

public class FlutterEngine {
    /**
     * Carries only the messenger; no Dart VM runs.
     */
    public final DartExecutor dartExecutor = new DartExecutor();

    public static final class DartExecutor {
        public final DartMessenger binaryMessenger = new DartMessenger();
    }
}
