// Stand-in for the Flutter engine's binary messenger: its other end plays the Dart side. It keeps
// the handler registered per channel name, lets a caller send a message to one as Dart would, and
// records what the app sends to Dart.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.BinaryHandler;
import app.core.Messenger;
import app.messaging.BinaryReply;

public final class DartMessenger implements Messenger {
    public final Map<String, BinaryHandler> handlers = new LinkedHashMap<>();
    /** What the app sent, as "channel: text", in order. */
    public final List<String> sent = new ArrayList<>();

    @Override
    public synchronized void send(String channel, ByteBuffer message) {
        sent.add(channel + ": " + text(message));
    }

    @Override
    public void setMessageHandler(String channel, BinaryHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a message to the handler of the channel, as the Dart side would. */
    public void fromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            // Runs the handler at once on the caller's thread; the engine's messenger instead
            // dispatches incoming messages on the platform thread.
            handler.onMessage(message, reply);
        }
    }

    public static String text(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer copy = message.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
