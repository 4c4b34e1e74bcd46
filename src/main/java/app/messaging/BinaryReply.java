/*
 * Callback that sends the encoded reply for one message.
 */
package app.messaging;

import java.nio.ByteBuffer;

/** Receives the encoded reply to a message; null means no answer. */
public interface BinaryReply {
    void reply(ByteBuffer reply);
}
