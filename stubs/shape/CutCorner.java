// Stand-in for Material CutCornerTreatment (dead library code): only the members this app calls.
package shape;

import support.BaseTreatment;

public class CutCorner extends BaseTreatment {
}
