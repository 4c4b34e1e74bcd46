/*
 * Immutable record of one transport event: name, times, encoding, payload, optional code and
 * metadata. toBuilder starts an EventBuilder from this event.
 */
package app.transport;

import app.capture.EventBuilder;
import app.encoding.Encoding;

import java.util.Map;

/** One transport event as stored. */
public final class Event {
    public final String transportName;
    public final long timestampMs;
    public final long uptimeMs;
    public final Encoding encoding;
    /**
     * The payload array and metadata map are stored as passed, not copied, so later changes by the
     * caller show through.
     */
    public final byte[] payload;
    public final Integer code;
    public final Map<String, String> metadata;

    public Event(String transportName, long timestampMs, long uptimeMs, Encoding encoding, byte[] payload, Integer code,
            Map<String, String> metadata) {
        this.transportName = transportName;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.encoding = encoding;
        this.payload = payload;
        this.code = code;
        this.metadata = metadata;
    }

    public EventBuilder toBuilder() {
        return new EventBuilder(this);
    }
}
