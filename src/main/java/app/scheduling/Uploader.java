/*
 * Keeps a fixed reference to the EventStore given at construction.
 */
package app.scheduling;

import app.events.EventStore;

/** Sends stored events; holds the store it loads them from. */
public final class Uploader {
    public final EventStore eventStore;

    public Uploader(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
