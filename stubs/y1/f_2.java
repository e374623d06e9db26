// Stand-in for a Google datatransport SQLiteEventStore function (dead library code): only the members this app calls.
package y1;

import app.database.EventStore;
import app.database.schema.RowMapper;

public class f_2 implements RowMapper {
    public f_2(EventStore store, long value) {
    }

    @Override
    public Object a(Object value) {
        return 0;
    }
}
