// Stand-in for the play-services-measurement service (dead library code): only the members this app calls.
package measurement;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementService {
    public EngagementTracker engagement;

    public void checkThread() {
    }

    public Log getLog() {
        return new Log();
    }

    public Config getConfig() {
        return new Config();
    }

    public Preferences getPreferences() {
        return new Preferences();
    }

    public Screens getScreens() {
        return new Screens();
    }

    public Events getEvents() {
        return new Events();
    }

    public static class Log {
        public final Channel debug = new Channel();
    }

    public static class Channel {
        public void log(String message) {
        }
    }

    public static class Config {
        public boolean isEnabled(Object scope, Flags flag) {
            return false;
        }

        public boolean isSuppressed() {
            return false;
        }
    }

    public static class Preferences {
        public final AtomicBoolean inBackground = new AtomicBoolean();
    }

    public static class Screens {
        public Object current(boolean create) {
            return null;
        }
    }

    public static class Events {
        public void logEvent(long time, Bundle params, String origin, String name) {
        }
    }
}
