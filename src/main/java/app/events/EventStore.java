/*
 * Keeps transport events in a SQLite database at schema version 1. On first creation it builds
 * three tables: contexts, events, and metadata for each event. Writes go through inTransaction and
 * reads through withCursor. findContextId uses withCursor to find a context's row id by its
 * backend name.
 */
package app.events;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.encoding.Encoding;
import app.transport.TransportContext;

/** SQLite store of transport events; it creates its own tables. */
public final class EventStore extends SQLiteOpenHelper {
    public static final Encoding ENCODING = new Encoding("proto");
    static final String CREATE_CONTEXTS = "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT)";
    /**
     * context_id holds a transport_contexts._id, but no foreign key constraint is declared, so
     * SQLite does not enforce the link.
     */
    static final String CREATE_EVENTS = "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT,"
            + " timestamp_ms INTEGER, uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, inline INTEGER)";
    /**
     * event_id links each metadata row to an events._id, and one event may have several rows.
     */
    static final String CREATE_METADATA = "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)";
    public final Config config;

    public EventStore(Context context, String databaseName, Config config) {
        // Null selects the default cursor factory, and 1 fixes the schema version that
        // SQLiteOpenHelper records.
        super(context, databaseName, null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTEXTS);
        db.execSQL(CREATE_EVENTS);
        db.execSQL(CREATE_METADATA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static Long findContextId(SQLiteDatabase db, TransportContext context) {
        // Returns the id of the first matching row, read from column 0, the only column selected.
        // It returns null when no context has that backend name.
        return (Long) withCursor(db.query("transport_contexts", new String[]{"_id"}, "backend_name = ?",
                new String[]{context.backendName}, null, null, null),
                cursor -> ((Cursor) cursor).moveToNext() ? ((Cursor) cursor).getLong(0) : null);
    }

    /** Runs the reader on the cursor and closes the cursor, also when the reader throws. */
    public static Object withCursor(Cursor cursor, EventFunction reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Commits what the function did only when it returns; a throw rolls it back. */
    public Object inTransaction(EventFunction function) {
        // getWritableDatabase opens the database, and on first use creates it by running onCreate.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            // This runs only after function returns, so the endTransaction in the finally block
            // commits exactly that work.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Settings passed in at construction; they hold a single int batch size.
     */
    public static final class Config {
        public final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }
    }
}
