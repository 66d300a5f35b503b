/*
 * Drives the DialogManager of a HomeActivity and watches the AlertDialog windows it shows through
 * ShadowAlertDialog. One test covers stacking: replace keeps the old dialog to return to, and a
 * plain show does not. Another covers dismiss and applyMode, which act only when the dialog, its
 * mode and its keep-open flag all match. The last runs awaitResult on the test's virtual clock to
 * pin how a click, a cancel and a timeout map to a DialogResult.
 */
package app.animation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DialogManagerTest {
    // The one DialogManager the app creates, showing dialogs over its home screen.
    private val context = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private val manager = context.dialogManager

    /**
     * keepOpen is the flag that the onlyKeepOpen filter and applyMode check below.
     */
    private fun dialog(keepOpen: Boolean = false) = DialogView(context, keepOpen) { setTitle("Remove?") }
    private fun latestWindow() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun replacedDialogComesBackAndPlainShowDropsIt() {
        val a = dialog()
        val b = dialog()
        manager.show(a)
        val aWindow = latestWindow()
        assertTrue(aWindow.isShowing)
        // With replace, a's window closes but a is kept beneath b.
        manager.show(b, replace = true)
        val bWindow = latestWindow()
        assertFalse(aWindow.isShowing)
        assertSame(b, manager.currentDialog())

        assertTrue(manager.dismissCurrent(false))
        assertFalse(bWindow.isShowing)
        assertSame(a, manager.currentDialog())
        // Dismissing b brings a back as current and shows it in a new window, which is why
        // latestWindow is read again instead of aWindow.
        assertTrue(latestWindow().isShowing)

        // A plain show while a is current drops a, so dismissing b leaves nothing.
        manager.show(b)
        assertTrue(manager.dismissCurrent(false))
        assertFalse(manager.hasCurrent())
    }

    @Test
    fun dismissAndApplyModeFollowTheFilters() {
        val shown = mutableListOf<Dialog>()
        // Records every Dialog passed to onModeChanged, so the asserts can tell whether applyMode
        // acted.
        fun source(m: DialogMode) = object : DialogModeSource {
            override val mode = m
            override fun onModeChanged(dialog: Dialog) { shown += dialog }
        }
        val a = dialog()
        manager.show(a, mode = DialogMode.LIGHT)
        // Each dismiss fails on its own filter. The first dialog is not current, the second asks
        // for a mode other than the LIGHT it was shown with, and the third asks for onlyKeepOpen
        // on a dialog without keepOpen.
        assertFalse(manager.dismiss(dialog(), false))
        assertFalse(manager.dismiss(a, false, DialogMode.DARK))
        assertFalse(manager.dismiss(null, onlyKeepOpen = true))
        // A dialog without keepOpen ignores applyMode and stays current.
        manager.applyMode(source(DialogMode.DARK), a)
        assertTrue(shown.isEmpty())
        assertSame(a, manager.currentDialog())

        val b = dialog(keepOpen = true)
        manager.show(b)
        // NONE changes nothing, even for a keep-open dialog. DARK sets b.mode and passes a showing
        // window to the source.
        manager.applyMode(source(DialogMode.NONE), b)
        assertTrue(shown.isEmpty())
        manager.applyMode(source(DialogMode.DARK), b)
        assertEquals(DialogMode.DARK, b.mode)
        assertTrue(shown.single().isShowing)
        // When the dialog, the keep-open flag and the mode all match, the dismiss succeeds and
        // closes that window.
        assertTrue(manager.dismiss(b, onlyKeepOpen = true, mode = DialogMode.DARK))
        assertFalse(shown.single().isShowing)
        assertFalse(manager.hasCurrent())
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun awaitResultGivesPickedButtonOrNeutralOnBackOrAfterFiveMinutes() = runTest {
        val picked = async { manager.awaitResult { setMessage("Keep?") } }
        // runCurrent lets the async block run until the dialog is shown, so there is a window to
        // click.
        runCurrent()
        latestWindow().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The click is delivered through the main looper, so the looper must be idled before the
        // result exists.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialogResult.NEGATIVE, picked.await())
        assertFalse(manager.hasCurrent())

        val backedOut = async { manager.awaitResult { setMessage("Keep?") } }
        runCurrent()
        // Cancelling the dialog, as the back key does, gives NEUTRAL at virtual time 0, so it does
        // not wait for the timeout.
        latestWindow().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialogResult.NEUTRAL, backedOut.await())
        assertEquals(0, testScheduler.currentTime)
        assertFalse(manager.hasCurrent())

        val ignored = async { manager.awaitResult { setMessage("Keep?") } }
        runCurrent()
        val window = latestWindow()
        // 299_999 ms is one short of five minutes (5 × 60 × 1000 = 300_000). Two more reach
        // 300_001, past the limit, so the dialog resolves NEUTRAL and closes.
        advanceTimeBy(299_999)
        assertTrue(ignored.isActive)
        advanceTimeBy(2)
        assertEquals(DialogResult.NEUTRAL, ignored.await())
        assertFalse(window.isShowing)
        assertFalse(manager.hasCurrent())
    }
}
