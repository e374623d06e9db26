/*
 * Reads the theme values that an elevation overlay needs from a Context, once, in the constructor:
 * whether the overlay is enabled, the overlay, accent and surface colours, and the display
 * density.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;

import com.ralranor.infinity2.R;

import app.color.ColorResolver;
import app.util.AttrResolver;

public final class ElevationOverlayConfig {
    public static final int ELEVATION_SCALE;
    public final boolean enabled;
    public final float density;
    public final int accentColor;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayConfig(Context context) {
        TypedValue value = AttrResolver.resolve(context, R.attr.elevationOverlayEnabled);
        // Type 18 is a boolean attribute value.
        this.enabled = value != null && value.type == 18 && value.data != 0;
        this.overlayColor = ColorResolver.getColor(R.attr.elevationOverlayColor, 0, context);
        this.accentColor = ColorResolver.getColor(R.attr.elevationOverlayAccentColor, 0, context);
        this.surfaceColor = ColorResolver.getColor(R.attr.colorSurface, 0, context);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    static {
        int rounded;
        // Math.round(5.1000000000000005) gives 5, so ELEVATION_SCALE is 5.
        rounded = (int) Math.round(5.1000000000000005);
        ELEVATION_SCALE = rounded;
    }
}
