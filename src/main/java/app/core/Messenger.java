package app.core;

import java.nio.ByteBuffer;

import app.messaging.BinaryReply;

/** The engine's link to the Dart side: sends messages by channel name and routes incoming ones. */
public interface Messenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryHandler handler);
}
