/*
 * Copies an event's metadata into a new map, so added entries leave the source event untouched.
 * build then makes a new Event with every other field taken from the source.
 */
package app.capture;

import app.transport.Event;

import java.util.HashMap;
import java.util.Map;

/** Builds a copy of an event with more metadata. */
public final class EventBuilder {
    private final Event event;
    private final Map<String, String> metadata;

    public EventBuilder(Event event) {
        this.event = event;
        this.metadata = new HashMap<>(event.metadata);
    }

    public void addMetadata(String name, String value) {
        // A name that already exists has its value replaced, so each name keeps one value.
        metadata.put(name, value);
    }

    public Event build() {
        return new Event(event.transportName, event.timestampMs, event.uptimeMs, event.encoding, event.payload, event.code, metadata);
    }
}
