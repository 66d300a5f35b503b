/*
 * Robolectric tests for MiscUtilsKt's view helpers: spring animations and the suspending waits on
 * them, window-inset listeners, editor actions, clickable text spans, exception logging and a
 * theme attribute lookup. The suspending helpers are called with a raw Continuation through
 * awaitIn. Whether a wait has ended shows in its done callback, after the test moves the main
 * looper's clock forward with idle.
 */
package app.animation

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MiscViewHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Launches on Unconfined, so the coroutine starts at once on the calling thread, and block
     * receives the coroutine's own continuation. If block returns COROUTINE_SUSPENDED, done runs
     * only after something resumes that continuation; any other return value lets done run
     * straight away. The returned Job lets a test cancel the wait.
     */
    private fun awaitIn(block: (Continuation<Unit>) -> Any?, done: () -> Unit) =
        CoroutineScope(Dispatchers.Unconfined).launch {
            suspendCoroutineUninterceptedOrReturn<Unit> { block(it) }
            done()
        }

    /**
     * Moves the main looper's clock forward by ms and runs every task and frame callback that
     * falls due in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun springAnimationRunsToItsEndAndResumesAwaiters() {
        val view = View(context)
        val anim = MiscUtilsKt.springAnimationOf(view, PropertyAnimation.TRANSLATION_X, 1500f, 1f, 100f, 0)
        // Asking again for the same view and property gives back the same animation, even with
        // different arguments; a different property gives a new one.
        assertSame(anim, MiscUtilsKt.springAnimationOf(view, PropertyAnimation.TRANSLATION_X, 1f, 1f, null, 0))
        assertNotSame(anim, MiscUtilsKt.springAnimationOf(view, PropertyAnimation.ALPHA, 1f, 1f, null, 0))
        var ended = 0
        ShadowChoreographer.setPaused(true) // frames run only as the clock advances
        anim.start()
        // Both waits suspend because the animation is running, and ended counts how many of them
        // have resumed.
        awaitIn({ MiscUtilsKt.awaitAnimation(anim, it) }) { ended++ }
        awaitIn({ MiscUtilsKt.awaitAnimationFinish(anim, it) }) { ended++ }
        repeat(5) { idle(10) } // paused frames fire as each idle reaches the next vsync
        // After about 50 ms the spring is under way but short of its end value of 100, and neither
        // wait has resumed.
        assertTrue(view.translationX > 0f && view.translationX < 100f)
        assertEquals(0, ended)
        idle(2000)
        // Two more seconds let the spring settle exactly on 100 and stop. Both waits resume and
        // their end listeners are dropped.
        assertEquals(100f, view.translationX, 0f)
        assertFalse(anim.running)
        assertEquals(2, ended)
        assertTrue(anim.endListeners.isEmpty())
        // not running: returns at once
        assertSame(Unit, MiscUtilsKt.awaitAnimation(anim, Continuation(Dispatchers.Unconfined) {}))
    }

    @Test
    fun cancelledAwaitRemovesItsListenerAndSpringDefaultsKeepFinalPosition() {
        val view = View(context)
        // After start, scrollY is expected to end at 40.
        val anim = MiscUtilsKt.withSpringDefaults(ViewSpringAnimation(view, PropertyAnimation.SCROLL_Y), 0f, 0f, 40f, 3)
        anim.start()
        var resumed = false
        val job = awaitIn({ MiscUtilsKt.awaitAnimationFinish(anim, it) }) { resumed = true }
        // Cancelling the job while the animation runs must take the wait's end listener back out.
        // Its slot is expected to hold null afterwards.
        job.cancel()
        assertTrue(anim.endListeners.all { it == null })
        // The animation still runs to its end after the wait is gone, and done never runs for the
        // cancelled job.
        idle(3000)
        assertEquals(40, view.scrollY)
        assertFalse(resumed)
        // The same builder with 7 as its last argument is expected to give an animation whose
        // start throws IllegalStateException.
        val unset = MiscUtilsKt.withSpringDefaults(ViewSpringAnimation(view, PropertyAnimation.X), 0f, 0f, 40f, 7)
        assertThrows(IllegalStateException::class.java) { unset.start() }
    }

    @Test
    fun insetsReachTheListenerWithCapturedPaddingOnceAttached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The listener should later receive this padding and this margin.
        val view = View(activity).apply {
            setPadding(1, 2, 3, 4)
            layoutParams = ViewGroup.MarginLayoutParams(10, 10).apply { setMargins(5, 6, 7, 8) }
        }
        val got = mutableListOf<Rect>()
        // The listener gets the view, the insets, and the padding and margin as they were when it
        // was set.
        MiscUtilsKt.setInsetsListener(view) { v, insets, padding, margin ->
            assertSame(view, v)
            assertNotNull(insets.insets)
            got += padding; got += margin
        }
        // The padding changes after the listener is set, yet the listener must still see the first
        // padding.
        view.setPadding(9, 9, 9, 9)
        activity.window.setDecorFitsSystemWindows(false) // else the decor consumes the insets
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        // Insets are dispatched once the view is attached and the looper runs. Only the first
        // dispatch is checked, since more may follow.
        idle(100)
        assertEquals(listOf(Rect(1, 2, 3, 4), Rect(5, 6, 7, 8)), got.take(2))
        // Plain ViewGroup.LayoutParams carry no margins.
        val plain = View(activity).apply { layoutParams = ViewGroup.LayoutParams(1, 1) }
        MiscUtilsKt.setInsetsListener(plain) { _, _, _, margin -> got += margin }
        // Dispatching by hand with the attached view's insets reaches this listener without
        // attaching the view.
        plain.dispatchApplyWindowInsets(view.rootWindowInsets)
        // With no margin layout params, the margin passed on is an empty Rect.
        assertEquals(Rect(), got.last())
    }

    @Test
    fun editorActionClickableTextAndErrorLog() {
        val editText = EditText(context)
        var actions = 0
        // Only the action named here should reach the callback.
        MiscUtilsKt.setEditorActionListener(editText, EditorInfo.IME_ACTION_DONE) { actions++ }
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(1, actions)

        val builder = SpannableStringBuilder("See ")
        var clicked: Any? = null
        MiscUtilsKt.appendClickableText(builder, context, 0, "terms", { v: Any? -> clicked = v }, 0)
        assertEquals("See terms", builder.toString())
        val span = builder.getSpans(0, builder.length, ClickableTextSpan::class.java).single()
        // The span covers only the appended text and starts after the 4 characters of the prefix.
        assertEquals(4, builder.getSpanStart(span))
        // A click on the span passes the clicked widget on to the callback.
        span.onClick(editText)
        assertSame(editText, clicked)

        MiscUtilsKt.logExceptionDetails(IllegalStateException("boom"), "while saving", 0)
        // Exactly one line is expected under this tag: the message, then the exception's toString,
        // then the stack trace.
        val log = ShadowLog.getLogsForTag("MiscUtilsKt").single().msg
        assertTrue(log, log.startsWith("logException: message: while saving cause: java.lang.IllegalStateException: boom\nstackTrace: "))
        MiscUtilsKt.logException(Error(), "x", 0)
        // logException writes just the message, and under a different tag.
        assertEquals("x", ShadowLog.getLogsForTag("ErrorReporter").single().msg)
        // Under the test application's theme, this attribute is expected to resolve to true.
        assertTrue(MiscUtilsKt.resolveBooleanAttr(context, android.R.attr.windowActivityTransitions, android.util.TypedValue(), true, 0))
    }
}
