/*
 * Builds the home screen in onCreate: applies the app theme, inflates the layout, wraps its views
 * in controllers, and then observes the theme's colours with a ThemeColorApplier given this
 * activity.
 */
package dralalio.launcher.ui;

import android.os.Bundle;

import app.animation.AppContainer;
import app.animation.InputBarController;
import app.animation.ScreenHost;
import app.animation.ScrollbarController;
import app.animation.ThemeColorApplier;
import app.animation.UiStyles;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import dralalio.launcher.R;
import dralalio.launcher.dialog.DialogManager;

/**
 * The home screen: input bar, scrollbar handle and action button, recoloured by a
 * {@link ThemeColorApplier} whenever the app's theme publishes its colours.
 */
public class HomeActivity extends ScreenHost {
    public AppContainer appContainer;
    public DialogManager dialogManager;
    public ScrollbarController scrollbarController;
    public InputBarController inputBar;
    public UiStyles uiStyles;
    public FloatingActionButton actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContainer = AppContainer.get(this);
        // Must precede setContentView so the inflated views take this theme.
        setTheme(appContainer.getAppTheme().getThemeResId());
        setContentView(R.layout.activity_home);
        dialogManager = new DialogManager(this);
        // findViewById only finds views after setContentView has inflated the layout.
        scrollbarController = new ScrollbarController(findViewById(R.id.scrollbar_handle));
        inputBar = new InputBarController(findViewById(R.id.input_text));
        uiStyles = new UiStyles();
        // Every field is set before the observer is registered below.
        actionButton = findViewById(R.id.action_button);
        // LiveData hands the current colours over once started, later ones as they come.
        appContainer.getAppTheme().getColors().observe(this, new ThemeColorApplier(this));
    }
}
