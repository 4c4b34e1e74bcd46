/*
 * Sends encoded buffers by channel name, and binds handlers to names for the messages that come
 * in.
 */
package app.core;

import java.nio.ByteBuffer;

/** The engine's link to the Dart side: sends messages by channel name and routes incoming ones. */
public interface Messenger {
    void send(String channel, ByteBuffer message);

    void setMessageHandler(String channel, BinaryHandler handler);
}
