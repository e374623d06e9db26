// Stand-in for Google datatransport SQLiteEventStore (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.time.Clock;

public class SQLiteEventStore implements ClientHealthMetricsStore, EventStore {
    public Clock wallClock;
    public EventStoreConfig config;

    public SQLiteDatabase getDb() {
        return null;
    }

    public Object inTransaction(Function function) {
        return function.apply(getDb());
    }

    public static Object tryWithCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    // Stand-in for SQLiteEventStore.Function.
    public interface Function {
        Object apply(Object value);
    }

    // Stand-in for SQLiteEventStore.Metadata, one key and value of a context's metadata.
    public static final class Metadata {
        public Metadata(String key, String value) {
        }
    }
}
