/*
 * Adapts query results and timeouts for an SQLite-backed event store. `apply()` turns a cursor or
 * database into a joined byte array, a count, a flag or a list of transport contexts, or rethrows
 * a timeout as `SynchronizationException`, depending on the mode fixed at construction. Mode 3
 * chains into mode 7 by handing a second instance to `tryWithCursor`.
 */
package app.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.OnFailureListener;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as Dexter error listener, cursor/database mapper and event callback; only
 * apply() depends on mode, and onFailure ignores every exception.
 */
public final class MultiCallback implements PermissionRequestErrorListener, SQLiteEventStore.Function, OnFailureListener {
    public final int mode;

    public MultiCallback(int mode) {
        this.mode = mode;
    }

    /**
     * Only logs the error; nothing further is done with the permission request here.
     */
    @Override
    public final void onError(DexterError dexterError) {
        Log.e("Dexter", "There was an error: " + dexterError.toString());
    }

    @Override
    public final Object apply(Object obj) {
        Long l = null;
        boolean z = true;
        // `i` totals the blob lengths in the default branch, and `l` and `z` hold the results of
        // modes 8 and 9.
        int i = 0;
        switch (this.mode) {
            // Every mode outside 3 to 10, including 0 to 2, joins the blobs from column 0 in
            // cursor order.
            default:
                // Concatenates all blob rows into one byte array
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    arrayList.add(blob);
                    i += blob.length;
                }
                // Example: blobs of 3 and 2 bytes give a 5-byte array, with the second blob copied
                // at offset 3; an empty cursor gives a zero-length array.
                byte[] joined = new byte[i];
                int offset = 0;
                for (int index = 0; index < arrayList.size(); index++) {
                    byte[] chunk = (byte[]) arrayList.get(index);
                    System.arraycopy(chunk, 0, joined, offset, chunk.length);
                    offset += chunk.length;
                }
                return joined;
            case 3:
                // The join keeps only contexts that have at least one event, `distinct` removes
                // repeated rows, and each row is mapped by a mode-7 instance.
                return (List) SQLiteEventStore.tryWithCursor(((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new MultiCallback(7));
            case 4:
                // Modes 4 and 6 expect `obj` to be the Throwable behind the timeout and rethrow it
                // as the cause of a `SynchronizationException`.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
            case 5:
                Cursor cursor2 = (Cursor) obj;
                // Gives column 0 of the first row, or 0 when there is no row.
                return Long.valueOf(cursor2.moveToNext() ? cursor2.getLong(0) : 0L);
            case 6:
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) obj);
            case 7:
                Cursor cursor3 = (Cursor) obj;
                ArrayList arrayList2 = new ArrayList();
                while (cursor3.moveToNext()) {
                    TransportContext.Builder eventBuilder = TransportContext.builder();
                    eventBuilder.setBackendName(cursor3.getString(1));
                    eventBuilder.setPriority(PriorityMapping.valueOf(cursor3.getInt(2)));
                    String string = cursor3.getString(3);
                    // Extras are stored as Base64 text and decoded with default flags; a NULL
                    // column stays null. Column 0, the id, is not read here.
                    eventBuilder.extras = string == null ? null : Base64.decode(string, 0);
                    arrayList2.add(eventBuilder.build());
                }
                return arrayList2;
            case 8:
                Cursor cursor4 = (Cursor) obj;
                if (cursor4.moveToNext()) {
                    // Unlike mode 5, an empty cursor gives null here, so a missing row is told
                    // apart from a stored 0.
                    l = Long.valueOf(cursor4.getLong(0));
                }
                return l;
            case 9:
                Cursor cursor5 = (Cursor) obj;
                // Mode 9 checks `getCount` without moving the cursor, while mode 10 moves to the
                // first row and reports whether it exists.
                if (cursor5.getCount() <= 0) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 10:
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public final void onFailure(Exception exc) {
    }
}
