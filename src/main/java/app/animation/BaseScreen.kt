/*
 * Gives each settings screen an inflated root view and the shared container, and connects stored
 * preferences to screen redraws. A Setting turns SharedPreferences change events for its one key
 * into calls on a SettingObserver. That observer redraws the Look screen's preview and then tells
 * the host.
 */
package app.animation

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A settings screen: its layout inflated in [host], and the app's container. */
open class BaseScreen(val host: ScreenHost, val callbacks: Callbacks, layoutRes: Int) {
    /**
     * The host serves as the Context here, so all screens of one application get the same
     * container.
     */
    val appContainer = AppContainer.get(host)
    /**
     * The view is inflated with no parent, so it stays attached to nothing until the host adds it.
     */
    val rootView: View = LayoutInflater.from(host).inflate(layoutRes, null)

    /** Takes the screen's views out of the host. */
    open fun onDestroy() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    /** What a screen gets from its host: its settings, and a way to report changes to them. */
    interface Callbacks {
        val settings: Any
        fun onSettingChanged()
    }
}

/** The settings the Look screen shows. */
class LookSettings(prefs: SharedPreferences) {
    val background = Setting(prefs, "dralalio.launcher.key.DESKTOP_BACKGROUND")
}

/** A stored preference whose observers hear when it changes. */
class Setting(private val prefs: SharedPreferences, val key: String) {
    // SharedPreferences keeps its listeners weakly, so they are held here.
    private val listeners = HashMap<SettingObserver, SharedPreferences.OnSharedPreferenceChangeListener>()

    fun addObserver(observer: SettingObserver) {
        // This listener fires for every change in the preferences file, but only a change to this
        // key reaches the observer.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) observer.onChanged()
        }
        listeners[observer] = listener
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun removeObserver(observer: SettingObserver) {
        // Removing an observer that was never added does nothing.
        listeners.remove(observer)?.let(prefs::unregisterOnSharedPreferenceChangeListener)
    }
}

/** Redraws the Look screen's preview when a setting changes, and reports the change to the host. */
class SettingObserver(
    private val screen: LookScreen,
    private val host: ScreenHost,
    private val callbacks: BaseScreen.Callbacks,
) {
    fun onChanged() {
        // A finishing host's views are on their way out.
        if (host.isFinishing) return
        // The preview is updated before the host callback runs, so the host sees the screen
        // already redrawn.
        screen.updatePreview()
        callbacks.onSettingChanged()
    }
}
