// Stand-in for Google datatransport TransportContext and its Builder (dead library code): only the members this app
// calls.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

public class TransportContext {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String backendName;
        public Priority priority;
        public byte[] extras;

        public Builder setBackendName(String name) {
            this.backendName = name;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Object build() {
            return this;
        }
    }
}
