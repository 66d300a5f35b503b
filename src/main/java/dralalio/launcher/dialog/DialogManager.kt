/*
 * Keeps at most one request in a slot, with a stack of displaced requests that return as the
 * current one is dismissed. show hides whatever is in the slot before installing the new request,
 * and dismiss hides the current request and restores the latest displaced one. showNew, showItem
 * and awaitResult build requests and route them through show. awaitResult suspends until its
 * dialog's dismiss handler resumes it.
 */
package dralalio.launcher.dialog

import android.content.Context
import app.animation.DialogController
import app.animation.DialogItem
import app.animation.DialogMode
import app.animation.DialogModeSource
import app.animation.DialogRequest
import app.animation.DialogResult
import app.animation.DialogSlot
import app.animation.DialogView
import app.animation.DismissHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Deque
import java.util.LinkedList

/**
 * Handles the flow of "system" dialogs.
 */
class DialogManager(val context: Context) : DialogController {
    private val currentSlot = DialogSlot<DialogRequest>()
    /**
     * Used as a stack: push and poll both work at the head, so the most recently displaced request
     * comes back first.
     */
    private val pendingDialogs: Deque<DialogRequest> = LinkedList()

    /**
     * Does nothing if the source mode is NONE or the dialog already has a different mode. For
     * example, a dialog with a null mode and a source in mode X is tagged X, and the source
     * receives the view built for it.
     */
    fun applyMode(source: DialogModeSource, dialog: DialogRequest) {
        val dialogMode = dialog.mode
        val sourceMode = source.mode
        if (sourceMode == DialogMode.NONE) return
        if (dialogMode != null && dialogMode != sourceMode) return
        dialog.mode = sourceMode
        source.onModeChanged(dialog.buildView(source))
    }

    fun show(dialog: DialogRequest, replace: Boolean = false, mode: DialogMode? = null) {
        if (mode != null) {
            dialog.mode = mode
        }
        if (replace) {
            currentSlot.get()?.let {
                pendingDialogs.push(it)
            }
        }

        // Without replace, the old request is hidden and dropped rather than stacked.
        currentSlot.get()?.hide()
        currentSlot.set(dialog)
    }

    fun dismiss(dialog: DialogRequest? = null, onlyKeepOpen: Boolean, mode: DialogMode? = null): Boolean {
        val current = currentSlot.get()
        // A null dialog or mode matches anything, and onlyKeepOpen limits matches to keep-open
        // requests. An empty slot always returns false.
        if (current != null
                && (dialog == null || dialog == current)
                && (mode == null || mode == current.mode)
                && (!onlyKeepOpen || current.isKeepOpen)) {
            current.hide()
            // poll returns null on an empty stack, which leaves the slot empty.
            currentSlot.set(pendingDialogs.poll())
            return true
        }
        return false
    }

    override fun dismissCurrent(onlyKeepOpen: Boolean): Boolean {
        return dismiss(null, onlyKeepOpen)
    }

    fun showNew(keepOpen: Boolean = true, cancellable: Boolean = false, block: DialogView.Callback.() -> Unit) {
        show(DialogView(context, keepOpen, block), cancellable)
    }

    fun <ItemId> showItem(keepOpen: Boolean = false, block: DialogItem<ItemId>.Callback.() -> Unit) {
        show(DialogItem(context, block), keepOpen)
    }

    override fun hasCurrent(): Boolean {
        return currentDialog() != null
    }

    override fun currentDialog(): DialogRequest? {
        return currentSlot.get()
    }

    // Stops waiting for a result after five minutes.
    suspend fun awaitResult(
            keepOpen: Boolean = true, cancellable: Boolean = false,
            block: DialogView.Callback.() -> Unit): DialogResult = withTimeoutOrNull(300000L) {
        // On timeout, withTimeoutOrNull yields null, which the elvis maps to NEUTRAL.
        suspendCancellableCoroutine { cont ->
            val dialog = DialogView(context, keepOpen) {
                block()
                // The handler receives the continuation, so dismissal can complete the suspended
                // call.
                setDismissHandler(DismissHandler(cont))
            }
            // Cancellation, including the timeout, hides this dialog only if it is still the
            // current one.
            cont.invokeOnCancellation {
                dismiss(dialog, false)
            }

            show(dialog, cancellable)
        }
    } ?: DialogResult.NEUTRAL

}
