/*
 * Receives the raw bytes of a message for a channel and answers through the given reply.
 */
package app.core;

import java.nio.ByteBuffer;

import app.messaging.BinaryReply;

/** Handles the encoded messages that arrive on one channel name. */
public interface BinaryHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
}
