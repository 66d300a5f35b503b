/*
 * Immutable holder of one WindowInsets, set in the constructor.
 */
package app.animation;

import android.view.WindowInsets;

/** The window insets handed to a {@link MiscUtilsKt#setInsetsListener} callback. */
public final class WindowInsetsWrapper {
    public final WindowInsets insets;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }
}
