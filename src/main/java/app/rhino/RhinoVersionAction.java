/*
 * Privileged action that returns the rhino.js.version system property, or null when it is unset.
 */
package app.rhino;

import java.security.PrivilegedAction;

public final class RhinoVersionAction implements PrivilegedAction {
    @Override
    public final Object run() {
        String property = System.getProperty("rhino.js.version");
        if (property == null) {
            return null;
        }
        return property;
    }
}
