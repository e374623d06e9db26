// Stand-in for Google datatransport TransportContext.Builder (dead library code): only the members this app calls.
package app.receiver;

import app.domain.Priority;

public class EventBuilder {
    public String name;
    public Priority priority;
    public byte[] extras;

    public EventBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public EventBuilder setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public Object build() {
        return this;
    }
}
