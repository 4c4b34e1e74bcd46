/*
 * Sink for error messages given as plain strings.
 */
package app.reporting;

/** Receives error messages. */
public interface Reporter {
    void reportError(String message);
}
