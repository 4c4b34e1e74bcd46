/*
 * Handles the two control calls of an event channel. listen makes a fresh ResultSink and hands it
 * to the stream handler. cancel ends the active sink and informs the handler. Each handled call is
 * acknowledged with an encoded null success, and any other method gets a null reply.
 */
package app.stream;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import app.core.BinaryHandler;
import app.core.Channel;
import app.core.ChannelDispatcher;
import app.core.ResultSink;
import app.core.StreamHandler;
import app.messaging.BinaryReply;

/** Answers an event channel's listen and cancel calls from the Dart side. */
public final class Registration implements BinaryHandler {
    public final Channel channel;
    public final StreamHandler handler;
    public final AtomicReference<ResultSink> activeSink = new AtomicReference<>();

    public Registration(Channel channel, StreamHandler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryReply reply) {
        ChannelDispatcher call = channel.codec.decodeMethodCall(message);
        if ("listen".equals(call.primary)) {
            ResultSink sink = new ResultSink(this);
            // A second listen replaces the stored sink, and only the latest sink can be ended by
            // cancel.
            activeSink.set(sink);
            handler.onListen(sink);
        } else if ("cancel".equals(call.primary)) {
            // getAndSet clears the slot atomically, so repeated cancels end the sink only once;
            // onCancel still runs every time.
            ResultSink sink = activeSink.getAndSet(null);
            if (sink != null) {
                sink.ended.set(true);
            }
            handler.onCancel();
        } else {
            reply.reply(null);
            return;
        }
        reply.reply(channel.codec.encodeSuccessEnvelope(null));
    }
}
