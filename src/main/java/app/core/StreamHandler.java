/*
 * Starts delivering events to a sink on listen, and stops on cancel.
 */
package app.core;

/** Starts and stops the events of an event channel. */
public interface StreamHandler {
    void onListen(ResultSink sink);

    void onCancel();
}
