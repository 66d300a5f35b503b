/*
 * Tints a FloatingActionButton from a theme's colours; each ColorStateList.valueOf holds one
 * colour for every state, so pressed or disabled buttons keep the same fill and icon tint.
 */
package app.animation;

import android.content.res.ColorStateList;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Colours the action button: the secondary colour as its fill, the text colour for its icon. */
public final class FabStyler {
    public void applyTheme(FloatingActionButton button, ThemeColors theme) {
        button.setBackgroundTintList(ColorStateList.valueOf(theme.secondaryColor));
        button.setImageTintList(ColorStateList.valueOf(theme.textColor));
    }
}
