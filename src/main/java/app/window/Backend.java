package app.window;

/** A window backend. */
public class Backend {
}
