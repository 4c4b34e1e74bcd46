/*
 * Binds a name on a Messenger either to a method call handler or to a stream handler, since both
 * setters register under the same name. invokeMethod encodes the call with the channel's
 * MethodCodec and sends it under that name.
 */
package app.core;

import app.channel.MethodReply;
import app.stream.Registration;

/** A named channel on the engine's messenger: a method channel, or an event channel (kind 0). */
public final class Channel {
    public final Messenger messenger;
    public final String name;
    public final MethodCodec codec = new MethodCodec();

    public Channel(Messenger messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(CallHandler handler) {
        // A null handler is passed on as null instead of being wrapped in a ChannelDispatcher.
        messenger.setMessageHandler(name, handler == null ? null : new ChannelDispatcher(handler, this, 2, false));
    }

    public void setStreamHandler(StreamHandler handler) {
        // Registration wraps the handler; its sinks send events back through this channel's
        // messenger and codec.
        messenger.setMessageHandler(name, handler == null ? null : new Registration(this, handler));
    }

    public void invokeMethod(String method, Object arguments, MethodReply callback) {
        // Puts the method and arguments into a ChannelDispatcher, which encodeMethodCall reads as
        // primary and secondary.
        messenger.send(name, codec.encodeMethodCall(new ChannelDispatcher(method, arguments, 3, false)));
    }
}
