// Stand-in for a measurement component (dead library code): only the members this app calls.
package app.res;

public class AppResources {
}
