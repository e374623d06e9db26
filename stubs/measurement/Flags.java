// Stand-in for play-services-measurement flags (dead library code): only the members this app calls.
package measurement;

public final class Flags {
    public static final Flags BACKGROUND_STATE = new Flags();
    public static final Flags ENGAGEMENT_TIME = new Flags();
}
