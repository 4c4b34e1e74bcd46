/*
 * Drains a cursor of metadata rows into the map the caller passes in, which it fills in place.
 */
package app.metadatarows;

import android.database.Cursor;

import app.events.EventFunction;
import app.events.Metadata;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Reads metadata rows (event_id, name, value) into sets by event id. */
public final class MetadataRowReader implements EventFunction {
    public final Map<Long, Set<Metadata>> metadataByEvent;

    public MetadataRowReader(Map<Long, Set<Metadata>> metadataByEvent) {
        this.metadataByEvent = metadataByEvent;
    }

    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        while (cursor.moveToNext()) {
            // Column 0 is the event id, and columns 1 and 2 are the name and value. A HashSet is
            // created the first time an id appears, so every row for event 5 lands in the same
            // set.
            metadataByEvent.computeIfAbsent(cursor.getLong(0), id -> new HashSet<>()).add(new Metadata(cursor.getString(1), cursor.getString(2)));
        }
        // The results live in the shared map, so the function itself returns null.
        return null;
    }
}
