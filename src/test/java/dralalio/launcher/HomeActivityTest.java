/*
 * Robolectric test that the home screen's input field, scrollbar handle and action button follow
 * the app theme's colours. It builds HomeActivity and checks the starting colours. It then sets a
 * ThemeColors value on the app container's theme and checks each view straight away, without
 * idling the looper. Finally it switches the theme resource and checks that the new theme's
 * colours reach the field.
 */
package dralalio.launcher;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.animation.ThemeColors;
import dralalio.launcher.scrollbar.ScrollbarHandle;
import dralalio.launcher.ui.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void themeColoursReachTheViews() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditText field = activity.inputBar.textField;
        ScrollbarHandle handle = activity.scrollbarController.handle;
        // At start: the colours of the app theme (styles.xml).
        assertEquals(0xFF212121, field.getCurrentTextColor());
        assertEquals(0xFF2E4A7A, handle.getBackgroundTintList().getDefaultColor());

        // The three colours go to different places. The first becomes the background tints, the
        // second the hint, handle accents and button background, and the third the text colour and
        // button icon tint.
        activity.appContainer.getAppTheme().getColors().setValue(new ThemeColors(0xFF112233, 0xFF445566, 0xFF778899));

        assertEquals(0xFF778899, field.getCurrentTextColor());
        assertEquals(0xFF445566, field.getCurrentHintTextColor());
        assertEquals(0xFF112233, field.getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF445566, handle.secondaryColor);
        assertEquals(0xFF445566, handle.indicator.getColor());
        assertEquals(0xFF112233, handle.getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF445566, activity.actionButton.getBackgroundTintList().getDefaultColor());
        assertEquals(0xFF778899, activity.actionButton.getImageTintList().getDefaultColor());

        // A theme change publishes that theme's colours.
        activity.appContainer.getAppTheme().setThemeResId(android.R.style.Theme_Material);
        assertEquals(0xFFFFFFFF, field.getCurrentTextColor());
    }
}
