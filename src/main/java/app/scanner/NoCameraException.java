package app.scanner;

/** No camera is available. */
public final class NoCameraException extends Exception {
}
