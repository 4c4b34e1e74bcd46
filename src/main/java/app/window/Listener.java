package app.window;

/** A listener of window changes. */
public interface Listener {
}
