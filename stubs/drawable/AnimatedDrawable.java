// Stand-in for AppCompat DrawableContainer (dead library code): only the members this app calls.
package drawable;

public abstract class AnimatedDrawable extends android.graphics.drawable.Drawable {
    public void animate(boolean schedule) {
    }
}
