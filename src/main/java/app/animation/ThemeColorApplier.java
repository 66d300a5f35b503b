/*
 * Observes theme values and restyles the home screen, giving new colors to the scrollbar handle,
 * the input text field and the floating action button. Null values are ignored. Each required
 * holder on the activity is null-checked, so an update that arrives before they are set throws.
 */
package app.animation;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.lifecycle.Observer;

import dralalio.launcher.scrollbar.ScrollbarHandle;
import dralalio.launcher.ui.HomeActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public final class ThemeColorApplier implements Observer<Object> {
    public final HomeActivity activity;

    @Override
    public final void onChanged(Object obj) {
        ThemeColors theme = (ThemeColors) obj;
        HomeActivity homeActivity = this.activity;
        if (theme != null) {
            ScrollbarController scrollbarController = homeActivity.scrollbarController;
            Objects.requireNonNull(scrollbarController);
            int primaryColor = theme.primaryColor;
            int secondaryColor = theme.secondaryColor;
            ScrollbarHandle scrollbarHandle = scrollbarController.handle;
            // The handle stores the secondary color in its own field as well as using it to color
            // its indicator.
            scrollbarHandle.secondaryColor = secondaryColor;
            // Uses a tint list where supported; otherwise it sets a multiply color filter on the
            // background drawable itself.
            if (DeviceFeatures.supportsBackgroundTint) {
                scrollbarHandle.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
            } else {
                scrollbarHandle.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
            }
            scrollbarHandle.indicator.setColor(secondaryColor);
            // Redraws so the new colors appear.
            scrollbarHandle.invalidate();
            InputBarController inputBar = homeActivity.inputBar;
            Objects.requireNonNull(inputBar);
            if (DeviceFeatures.supportsBackgroundTint) {
                inputBar.textField.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
            } else {
                inputBar.textField.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
            }
            inputBar.textField.setTextColor(theme.textColor);
            // The hint uses the secondary color, matching the scrollbar indicator.
            inputBar.textField.setHintTextColor(theme.secondaryColor);
            UiStyles uiStyles = homeActivity.uiStyles;
            Objects.requireNonNull(uiStyles);
            FabStyler fabStyler = uiStyles.fabStyler;
            FloatingActionButton actionButton = homeActivity.actionButton;
            Objects.requireNonNull(actionButton);
            // The button's styling is handed to the shared styler along with the whole theme.
            fabStyler.applyTheme(actionButton, theme);
        }
    }

    public ThemeColorApplier(HomeActivity activity) {
        this.activity = activity;
    }
}
