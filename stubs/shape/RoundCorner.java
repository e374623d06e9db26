// Stand-in for Material RoundedCornerTreatment (dead library code): only the members this app calls.
package shape;

import support.BaseTreatment;

public class RoundCorner extends BaseTreatment {
}
