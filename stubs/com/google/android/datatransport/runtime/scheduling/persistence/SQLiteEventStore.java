// Stand-in for Google datatransport SQLiteEventStore (dead library code; also named y1.l_2): only the members this app calls.
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.schema.EventSchema;
import app.database.schema.RowMapper;

public class EventStore implements com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore,
        com.google.android.datatransport.runtime.scheduling.persistence.EventStore {
    public static EventSchema schema;

    public com.google.android.datatransport.runtime.time.Clock b;
    public Config d;

    public SQLiteDatabase r() {
        return null;
    }

    public Object u(RowMapper function) {
        return function.a(r());
    }

    public static Object read(Cursor cursor, RowMapper function) {
        try {
            return function.a(cursor);
        } finally {
            cursor.close();
        }
    }

    // Stand-in for EventStoreConfig.
    public static class Config {
        public long d;
    }

    // Stand-in for SQLiteEventStore.Metadata, one key and value of a context's metadata.
    public static final class Metadata {
        public Metadata(String key, String value) {
        }
    }
}
