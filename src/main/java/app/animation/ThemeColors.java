/*
 * Reads three theme colours in one obtainStyledAttributes call and keeps them as immutable ints;
 * from maps the array's positions to the constructor's order.
 */
package app.animation;

import android.content.Context;
import android.content.res.TypedArray;

/** The colours of the app's theme that the home screen's views take. */
public final class ThemeColors {
    // Sorted by attribute id, as obtainStyledAttributes expects.
    private static final int[] ATTRS = {
            android.R.attr.textColorPrimary, android.R.attr.colorPrimary, android.R.attr.colorAccent};

    public final int primaryColor;
    public final int secondaryColor;
    public final int textColor;

    public ThemeColors(int primaryColor, int secondaryColor, int textColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.textColor = textColor;
    }

    /** Reads colorPrimary, colorAccent (secondary) and textColorPrimary from the context's theme. */
    public static ThemeColors from(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        try {
            // Indices follow ATTRS: 1 is colorPrimary, 2 colorAccent, 0 textColorPrimary; a
            // missing attribute yields 0, fully transparent.
            return new ThemeColors(a.getColor(1, 0), a.getColor(2, 0), a.getColor(0, 0));
        } finally {
            // The array is recycled even when getColor throws.
            a.recycle();
        }
    }
}
