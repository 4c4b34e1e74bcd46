/*
 * Checks how events are read back from the SQLite store. Rows go straight into the events,
 * transport_contexts and event_metadata tables, then are read through ChannelDispatcher kind 6 and
 * through an Uploader. show turns each result into one line with id, backend, transport name,
 * timestamps, encoding, payload, code and sorted metadata, so a whole query compares as a list of
 * strings.
 */
package app.events;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.core.ChannelDispatcher;
import app.scheduling.Uploader;
import app.transport.TransportContext;

import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * Inserts one row from alternating column and value pairs. Byte arrays go in as blobs and
     * other non-null values as strings; null values are left out, so the column keeps its default.
     */
    static long put(Object db, String table, Object... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof byte[] b) v.put((String) kv[i], b); else if (kv[i + 1] != null) v.put((String) kv[i], "" + kv[i + 1]);
        return ((SQLiteDatabase) db).insertOrThrow(table, null, v);
    }

    /**
     * Every event gets timestamp 5 and uptime 6, and its transport name doubles as its payload
     * bytes.
     */
    static long ev(Object db, long ctx, String name, String enc, Integer code) {
        return put(db, "events", "context_id", ctx, "transport_name", name, "timestamp_ms", 5, "uptime_ms", 6,
                "payload_encoding", enc, "payload", name.getBytes(), "code", code);
    }

    static List<String> show(Object l) {
        return ((List<StoredEvent>) l).stream().map(e -> {
            var v = e.event;
            return e.id + " " + e.context.backendName + " " + v.transportName + " " + v.timestampMs + " " + v.uptimeMs + " "
                    + v.encoding.name + " " + new String(v.payload) + " " + v.code + " " + new TreeMap<>(v.metadata);
        }).toList();
    }

    /**
     * The only setting passed is the batch size that limits how many events a query returns.
     */
    static EventStore store(int batch) {
        return new EventStore(RuntimeEnvironment.getApplication(), null, new EventStore.Config(batch));
    }

    // A context's batch in query order with metadata; unknown context: none; queryEvents alike.
    @Test
    public void applyAndQueryEvents() {
        var s = store(2);
        var db = s.getWritableDatabase();
        long ca = put(db, "transport_contexts", "backend_name", "a"), cb = put(db, "transport_contexts", "backend_name", "b");
        long e1 = ev(db, cb, "t0", "json", null), e2 = ev(db, ca, "t1", "json", 7), e3 = ev(db, ca, "t2", null, null),
                e4 = ev(db, ca, "t3", "json", null);
        for (Object[] m : new Object[][]{{e1, "k", "b"}, {e2, "k", "1"}, {e2, "m", "2"}, {e4, "k", "4"}})
            put(db, "event_metadata", "event_id", m[0], "name", m[1], "value", m[2]);
        // With batch size 2, context a's three events are cut to e2 and e3. e3 had no encoding and
        // reads back as proto; only e2 carries code 7 and metadata.
        var want = List.of(e2 + " a t1 5 6 json t1 7 {k=1, m=2}", e3 + " a t2 5 6 proto t2 null {}");
        var a = new TransportContext("a");
        assertEquals(want, show(new ChannelDispatcher(s, a, 6, false).apply(db)));
        // A context with no rows gives an empty list.
        assertEquals(List.of(), show(new ChannelDispatcher(s, new TransportContext("c"), 6, false).apply(db)));
        // Kind 0 over an Uploader returns the same rows through queryEvents.
        assertEquals(want, show(new ChannelDispatcher(new Uploader(s), a, 0, false).queryEvents()));
    }
}
