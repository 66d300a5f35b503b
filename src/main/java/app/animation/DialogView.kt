/*
 * Turns an alert dialog into a suspendable question. Each button maps to a DialogResult through
 * its platform button constant, and the answer goes to the DismissHandler that block sets.
 * DismissHandler resumes its coroutine once and ignores later calls, so a button tap followed by a
 * cancel does not resume twice.
 */
package app.animation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** The user's answer to a [DialogView], by the button picked. */
enum class DialogResult(val button: Int) {
    POSITIVE(DialogInterface.BUTTON_POSITIVE),
    NEGATIVE(DialogInterface.BUTTON_NEGATIVE),
    NEUTRAL(DialogInterface.BUTTON_NEUTRAL)
}

/** Hands the first result to the waiting coroutine; later ones are ignored. */
class DismissHandler(private val continuation: CancellableContinuation<DialogResult>) {
    fun onResult(result: DialogResult) {
        // isActive turns false after the first resume or after cancellation, which keeps resume
        // from running a second time, where it would throw.
        if (continuation.isActive) continuation.resume(result)
    }
}

/**
 * An alert dialog with Yes / No / Cancel buttons (positive / negative / neutral); backing out
 * answers neutral. [block] sets the content on the [Callback] (an AlertDialog.Builder) and where
 * the picked result goes.
 */
class DialogView(context: Context, keepOpen: Boolean, private val block: Callback.() -> Unit) :
        DialogRequest(context, keepOpen) {
    /**
     * Set through the Callback while block runs; if block never sets one, answers are dropped.
     */
    private var dismissHandler: DismissHandler? = null

    inner class Callback(theme: Int) : AlertDialog.Builder(context, theme) {
        fun setDismissHandler(handler: DismissHandler) {
            dismissHandler = handler
        }
    }

    override fun createDialog(theme: Int): Dialog {
        val onButton = DialogInterface.OnClickListener { _, which ->
            dismissHandler?.onResult(DialogResult.entries.first { it.button == which })
        }
        return Callback(theme).apply {
            // block runs first, so the three buttons set after it replace any buttons it set.
            block()
            setPositiveButton(android.R.string.yes, onButton)
            setNegativeButton(android.R.string.no, onButton)
            setNeutralButton(android.R.string.cancel, onButton)
            // Cancelling with back or an outside touch answers NEUTRAL, the same as the Cancel
            // button.
            setOnCancelListener { dismissHandler?.onResult(DialogResult.NEUTRAL) }
        }.create()
    }
}

/** A dialog about items identified by [ItemId]; [block] builds it on the [Callback] (an AlertDialog.Builder). */
class DialogItem<ItemId>(context: Context, private val block: DialogItem<ItemId>.Callback.() -> Unit) :
        DialogRequest(context, false) {
    inner class Callback(theme: Int) : AlertDialog.Builder(context, theme)

    /**
     * Only block configures the builder; no buttons or result handling are added here.
     */
    override fun createDialog(theme: Int): Dialog = Callback(theme).apply(block).create()
}
