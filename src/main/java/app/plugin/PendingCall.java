/*
 * Mutable state of a call: the reply to send and an active flag.
 */
package app.plugin;

import app.channel.MethodReply;

/** A plugin call waiting for its answer. */
public final class PendingCall {
    public boolean active;
    public MethodReply result;
}
