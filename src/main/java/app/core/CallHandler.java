/*
 * Receives a decoded method call and reports its outcome through the reply.
 */
package app.core;

import app.channel.MethodReply;

/** Handles the method calls of a method channel. */
public interface CallHandler {
    void onMethodCall(ChannelDispatcher call, MethodReply result);
}
