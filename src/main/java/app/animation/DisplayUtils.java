/*
 * Reads the display density from the system resources, so it needs no Context; at density 2.0, 16
 * dp scales to 32 px.
 */
package app.animation;

import android.content.res.Resources;

/** Display measures for animation values. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Pixels per dp of the device's display. */
    public static float dpScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
