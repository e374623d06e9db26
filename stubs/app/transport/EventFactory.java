// Stand-in for Google datatransport TransportContext.builder() (dead library code): only the members this app calls.
package app.transport;

import app.receiver.EventBuilder;

public final class EventFactory {
    public static EventBuilder create() {
        return new EventBuilder();
    }
}
