/*
 * Takes a decoded message and answers it through a ReplyCallback.
 */
package app.core;

/** Handles the decoded messages of a basic message channel. */
public interface MessageHandler {
    void onMessage(Object message, ReplyCallback reply);
}
