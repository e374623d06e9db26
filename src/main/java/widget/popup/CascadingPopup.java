/*
 * Builds a menu popup anchored to a view on first use and caches it. A WideMenuPopup is chosen
 * when the screen's smaller side reaches the cascading-menu minimum, otherwise a CompactMenuPopup.
 * adapter, focusable and gravity are copied into the popup only when it is built. Changes to them
 * apply only after dismiss clears the cache. showAt fetches the popup, sets overlap and, when
 * asked, offsets and an epicenter, then shows it.
 */
package widget.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.karumi.dexter.R;

import compat.ViewDirectionHelper;

public class CascadingPopup {
    public View anchor;
    public PopupWindow.OnDismissListener onDismissListener;
    public boolean focusable;
    public MenuPopup popup;
    public final int styleAttr, styleRes;
    public int gravity = Gravity.START;

    public final boolean hasOverflow;
    public final Context context;
    public final MenuBuilder menu;
    public MenuAdapter adapter;
    public final PopupCallback menuCallback;



    public  CascadingPopup(int styleAttr, int styleRes, Context context, View anchor, MenuBuilder menu, boolean hasOverflow){
            // Created once and handed to every popup this object builds.
            this.menuCallback = new PopupCallback(this);
            this.context      = context;
            this.menu         = menu;
            this.anchor       = anchor;
            this.hasOverflow  = hasOverflow;
            this.styleAttr = styleAttr;
            this.styleRes  = styleRes;

    }

    public final MenuPopup getPopup() {

        // Later changes to the fields are not applied while a cached popup exists.
        if (popup == null) {
            // Check screen size to choose Popup between Wide or CompactMenu.
            // CompactMenu show in small screen, WideMenu show in large screen


            MenuPopup newPopup;

            Point sizeInfo  = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                              getDefaultDisplay().getRealSize(sizeInfo);

            // The smaller side gives a smallest width independent of orientation. For example,
            // 1080x1920 tests 1080 px against the dimension in pixels; getRealSize includes system
            // bars.
            int screenWidth = Math.min(sizeInfo.x, sizeInfo.y);

            if (screenWidth >= context.getResources().
                getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                newPopup = new WideMenuPopup(context, anchor, styleAttr, styleRes, hasOverflow);
            } else {
                newPopup = new CompactMenuPopup(
                        styleAttr, styleRes, context, anchor, menu, hasOverflow);
            }

            newPopup.setMenu(menu);
            newPopup.setPopupCallback(menuCallback);

            // set anchor view
            newPopup.setAnchorView(anchor);

            newPopup.setAdapter(adapter);

            newPopup.setFocusable(focusable);
            newPopup.setGravity(gravity);

            popup = newPopup;
        }

        return popup;
    }

    public final boolean isShowing() {
        // False before the first getPopup and after dismiss, since popup is then null.
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // Clearing the reference makes the next getPopup build a new popup with the current
        // settings.
        popup = null;

        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }


	public final void showAt(int x, int y, boolean forceShowIcon, boolean overlapAnchor) {

        final MenuPopup helper = getPopup();

        helper.setOverlapAnchor(overlapAnchor);

        if (forceShowIcon) {

            // START and END are resolved against the anchor's layout direction, so START in
            // right-to-left also counts as RIGHT. For example, with END in left-to-right, a 200 px
            // anchor and x=300, x becomes 100.
            if ((Gravity.getAbsoluteGravity(gravity, ViewDirectionHelper.getLayoutDirection(anchor)) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {

                x -= anchor.getWidth();

            }

            // Offsets are set only when forceShowIcon is true; otherwise the popup keeps the
            // offsets it already had.
            helper.setHorizontalOffset(x);
            helper.setVerticalOffset(y);

            final float density = context.getResources().getDisplayMetrics().density;
            // The epicenter is a 48 dp square centred on the point. At density 2.0, halfSize is
            // 48, so (100,50) gives Rect(52,2,148,98).
            final int halfSize = (int) (density * 48.0F / 2.0F);

            helper.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);

        }

        helper.show();

    }
}
