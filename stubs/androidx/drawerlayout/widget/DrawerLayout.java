// Stand-in for AndroidX DrawerLayout: only the members this app calls (Main, MainActionRunnable, the drawer peek).
// Children with a horizontal layout_gravity (start/left/end/right) are drawers: hidden until opened, then
// shown over the content. A touch outside an open drawer closes it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    // Set once the drawer peek has sent its children a cancel event (mChildrenCanceledTouch).
    public boolean childrenCanceledTouch;
    private int lockMode;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    private int absoluteGravity(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return Gravity.NO_GRAVITY;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int gravity = absoluteGravity(child);
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
    }

    public View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && absoluteGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    public void openDrawer(View drawer) {
        // Shows the drawer at once, with no slide animation, unlike AndroidX.
        drawer.setVisibility(View.VISIBLE);
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(View.GONE);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                closeDrawer(child);
            }
        }
    }

    public void setDrawerLockMode(int lockMode) {
        // Only stores the value, one value for all edges. AndroidX keeps a mode for each edge and
        // closes the drawers when they are locked closed.
        this.lockMode = lockMode;
    }

    public int getDrawerLockMode(View drawer) {
        // Returns the single stored mode, whatever drawer is passed.
        return lockMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawer(child) && isDrawerOpen(child)
                        && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    closeDrawers();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
