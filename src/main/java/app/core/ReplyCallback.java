/*
 * Sends one reply message back for a message on a basic channel.
 */
package app.core;

/** Answers one message of a basic message channel. */
public interface ReplyCallback {
    void reply(Object message);
}
