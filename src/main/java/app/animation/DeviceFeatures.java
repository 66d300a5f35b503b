/*
 * Holds platform capability flags, computed once from the running SDK level when the class loads;
 * the class cannot be instantiated.
 */
package app.animation;

import android.os.Build;

/** What the platform the app runs on supports. */
public final class DeviceFeatures {
    /** View.setBackgroundTintList exists from Lollipop (API 21) on. */
    public static final boolean supportsBackgroundTint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private DeviceFeatures() {
    }
}
