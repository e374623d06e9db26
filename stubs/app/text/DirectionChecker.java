// Stand-in for an AndroidX TextDirectionAlgorithm implementation (dead library code): only the members this app calls.
package app.text;

public interface DirectionChecker extends DirectionAlgorithm {
}
