// Stand-in for Material CornerTreatment (dead library code; the type only): only the members this app calls.
package support;

public class BaseTreatment {
}
