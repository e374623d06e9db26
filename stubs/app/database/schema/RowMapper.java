// Stand-in for Google datatransport SQLiteEventStore.Function (dead library code; also named y1.j_2): only the members this app calls.
package app.database.schema;

// map and a are one function under two names; an implementer overrides one of them.
public interface RowMapper {
    default Object map(Object value) {
        return a(value);
    }

    default Object a(Object value) {
        return map(value);
    }
}
