// Stand-in for the Flutter engine, a host that no registry serves: it only carries the messenger
// (c.a0) whose other end plays the Dart side.
package c6;

public class c_2 {
    public final Dart c = new Dart();

    public static final class Dart {
        public final DartMessenger a0 = new DartMessenger();
    }
}
