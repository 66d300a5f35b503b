/*
 * Defines the parts of the dialog flow: a controller interface, a slot that shows whatever request
 * it is given, the theme modes, and a request base class that builds its window on demand. A
 * request keeps at most one built Dialog. show builds it in the request's own mode if none exists,
 * hide dismisses and forgets it, and buildView replaces it with one built in a source's mode.
 */
package app.animation

import android.app.Dialog
import android.content.Context
import dralalio.launcher.ui.HomeActivity

/** What the app's screens use to reach the one dialog flow (DialogManager). */
interface DialogController {
    fun dismissCurrent(onlyKeepOpen: Boolean): Boolean
    fun hasCurrent(): Boolean
    fun currentDialog(): DialogRequest?
}

/** Holds the current dialog; whatever it is given is shown, so a restored dialog appears again. */
class DialogSlot<T : DialogRequest> {
    private var current: T? = null

    fun get(): T? = current

    /**
     * Setting null only empties the slot; the request that was there is not hidden.
     */
    fun set(request: T?) {
        current = request
        request?.show()
    }
}

/** How a dialog looks: the theme its window is built with (0: the context's dialog theme). */
enum class DialogMode(val theme: Int) {
    NONE(0),
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert),
    DARK(android.R.style.Theme_DeviceDefault_Dialog_Alert)
}

/** A screen whose mode its dialogs follow; it gets the dialog built for that mode. */
interface DialogModeSource {
    val mode: DialogMode
    fun onModeChanged(dialog: Dialog)
}

/** A dialog the flow can show, hide and rebuild for a mode. */
abstract class DialogRequest(val context: Context, val isKeepOpen: Boolean) {
    var mode: DialogMode? = null
    private var dialog: Dialog? = null

    /** Creates the dialog window with the given theme (0: default). */
    protected abstract fun createDialog(theme: Int): Dialog

    fun show() {
        (dialog ?: build(mode)).show()
    }

    /** Closes the dialog; the next [show] builds it again in the current mode. */
    fun hide() {
        dialog?.dismiss()
        dialog = null
    }

    /** Rebuilds the dialog for [source]'s mode, keeping it on screen if it was. */
    fun buildView(source: DialogModeSource): Dialog {
        val showing = dialog?.isShowing == true
        // hide clears the stored dialog first, so the old window's dismiss listener sees a
        // different dialog and does not leave the flow.
        hide()
        return build(source.mode).also { if (showing) it.show() }
    }

    private fun build(mode: DialogMode?): Dialog = createDialog(mode?.theme ?: 0).also { window ->
        dialog = window
        // Closed by the user (a button or back), not by hide(): it leaves the home screen's flow as
        // a dismissal does, if it is still the current dialog.
        window.setOnDismissListener {
            // This identity check also ignores windows dismissed by hide or replaced by buildView.
            if (dialog === window) (context as? HomeActivity)?.dialogManager?.dismiss(this, false)
        }
    }
}
