// Stand-in for Google datatransport SQLiteEventStore (dead library code; also named y1.l_2): only the members this app calls.
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.schema.EventSchema;
import app.database.schema.RowMapper;

public class EventStore implements y1.c_2, y1.d_2 {
    public static EventSchema schema;

    public a2.c_2 b;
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
}
