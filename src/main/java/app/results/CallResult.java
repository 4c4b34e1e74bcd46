/*
 * Encodes a method's outcome with the codec of the dispatcher's secondary Channel and sends the
 * bytes through the reply.
 */
package app.results;

import app.channel.MethodReply;
import app.core.Channel;
import app.core.ChannelDispatcher;
import app.messaging.BinaryReply;

/** The reply to one method call, encoded with the channel's codec and sent back. */
public final class CallResult implements MethodReply {
    public final ChannelDispatcher dispatcher;
    public final BinaryReply reply;

    public CallResult(ChannelDispatcher dispatcher, int kind, BinaryReply reply) {
        this.dispatcher = dispatcher;
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        // The dispatcher's secondary must be a Channel, or this cast throws ClassCastException.
        reply.reply(((Channel) dispatcher.secondary).codec.encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(((Channel) dispatcher.secondary).codec.encodeError(code, message, details));
    }

    @Override
    public void notImplemented() {
        // A null reply is the "no answer" signal, which tells the caller the method is not
        // implemented.
        reply.reply(null);
    }
}
