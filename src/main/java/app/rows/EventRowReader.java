/*
 * Turns query rows into StoredEvents that all carry the reader's context, and appends them to the
 * caller's list.
 */
package app.rows;

import android.database.Cursor;

import app.events.EventFunction;
import app.events.EventStore;
import app.events.StoredEvent;
import app.encoding.Encoding;
import app.transport.Event;
import app.transport.TransportContext;

import java.util.HashMap;
import java.util.List;

/** Reads event rows (columns as apply queries them) into StoredEvents of one context; kind 28 only. */
public final class EventRowReader implements EventFunction {
    public final EventStore store;
    public final List<StoredEvent> events;
    public final TransportContext context;
    public final int kind;

    public EventRowReader(EventStore store, List<StoredEvent> events, TransportContext context, int kind) {
        this.store = store;
        this.events = events;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        while (cursor.moveToNext()) {
            // Column 0 is the row id, column 1 a string, and columns 2 and 3 longs. Column 4 names
            // the encoding, and null falls back to EventStore.ENCODING. Column 5 is the payload
            // blob, and column 6 is an int or null. Each event gets its own new empty map.
            String encoding = cursor.getString(4);
            events.add(new StoredEvent(cursor.getLong(0), context, new Event(cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
                    encoding == null ? EventStore.ENCODING : new Encoding(encoding), cursor.getBlob(5),
                    cursor.isNull(6) ? null : cursor.getInt(6), new HashMap<>())));
        }
        return null;
    }
}
