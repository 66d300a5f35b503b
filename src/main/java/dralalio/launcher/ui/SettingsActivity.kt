/*
 * Hosts a LookScreen built after the lifecycle is created and reports RESULT_OK through setResult
 * once any setting changes.
 */
package dralalio.launcher.ui

import android.os.Bundle
import app.animation.AppContainer
import app.animation.BaseScreen
import app.animation.LookScreen
import app.animation.LookSettings
import app.animation.ScreenHost

/** The Look settings: hosts the LookScreen; a changed setting makes the result RESULT_OK. */
class SettingsActivity : ScreenHost(), BaseScreen.Callbacks {
    /**
     * Lazy, so AppContainer is reached only on first use, after the activity exists.
     */
    override val settings by lazy { LookSettings(AppContainer.get(this).prefs) }
    private lateinit var screen: LookScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen = LookScreen(this, this)
        setContentView(screen.rootView)
    }

    override fun onSettingChanged() {
        setResult(RESULT_OK)
    }

    override fun onDestroy() {
        // The screen is torn down before ScreenHost's onDestroy, which sends ON_DESTROY.
        screen.onDestroy()
        super.onDestroy()
    }
}
