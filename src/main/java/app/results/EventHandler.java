/*
 * Immutable pairing of a dispatcher and a kind code, both fixed at construction.
 */
package app.results;

import app.core.ChannelDispatcher;

/** Handles events for a dispatcher; kind selects its role. */
public final class EventHandler {
    public final ChannelDispatcher dispatcher;
    public final int kind;

    public EventHandler(ChannelDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }
}
