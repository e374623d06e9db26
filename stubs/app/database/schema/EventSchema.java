// Stand-in for Google datatransport event store schema/encoding (dead library code; also named p1.b_2): only the members this app calls.
package app.database.schema;

public class EventSchema {
}
