// Stand-in for a Google datatransport SQLiteEventStore function (dead library code): only the members this app calls.
package y1;

import app.database.EventStore;
import app.database.schema.RowMapper;

public class h_2 implements RowMapper {
    public h_2(EventStore store, int value) {
    }

    @Override
    public Object a(Object value) {
        return 0;
    }
}
