// Stand-in for a Google datatransport SQLiteEventStore function (dead library code): only the members this app calls.
package w1;

import app.database.EventStore;
import app.database.schema.RowMapper;

import java.util.HashMap;

public class b_2 implements RowMapper {
    public b_2(EventStore store, HashMap map, c5.k_2 task, int kind) {
    }

    @Override
    public Object a(Object value) {
        return null;
    }
}
