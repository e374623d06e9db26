// Stand-in for Material ShapeAppearanceModel (dead library code): only the members this app calls.
package shape;

import app.core.AccountManager;

public class ShapeModel {
    public Object firstCorner;
    public Object secondCorner;
    public Object thirdCorner;
    public Object fourthCorner;
    public Object firstCornerSize;
    public Object secondCornerSize;
    public Object thirdCornerSize;
    public Object fourthCornerSize;
    public Object firstEdge;
    public Object secondEdge;
    public Object thirdEdge;
    public Object fourthEdge;

    public ShapeModel(AccountManager builder) {
    }
}
