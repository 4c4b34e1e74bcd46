/*
 * Pairs a stored event with the row id it was read under and the transport context it belongs to;
 * all three are fixed at construction.
 */
package app.events;

import app.transport.Event;
import app.transport.TransportContext;

/** An event with its row id and its context. */
public final class StoredEvent {
    public final long id;
    public final TransportContext context;
    public final Event event;

    public StoredEvent(long id, TransportContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
