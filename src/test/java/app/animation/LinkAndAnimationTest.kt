/*
 * Checks two small UI helpers. LinkHolder makes a TextView open its URL in a Custom Tab when
 * clicked, or show an error toast when nothing can open it. DelayedAnimationStarter starts a
 * Lottie animation in a view tree 600 ms after startAnimation is called, and cancelling the
 * coroutine before then leaves the view untouched.
 */
package app.animation

import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import dralalio.launcher.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LinkAndAnimationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = "https://example.com/help"

    /**
     * The view's context is the application, and an activity can be started from there only with
     * FLAG_ACTIVITY_NEW_TASK, as asserted below.
     */
    private fun clickLink() = TextView(app).also { LinkHolder(it, url) }.performClick()

    @Test
    fun clickingLinkOpensCustomTab() {
        clickLink()
        val started = shadowOf(app).nextStartedActivityForResult
        val intent = started.intent
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(url), intent.data)
        // The intent carries exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        // The extras use the Custom Tabs intent keys: a session entry, URL bar hiding and the
        // toolbar colour.
        assertTrue(intent.extras!!.containsKey("android.support.customtabs.extra.SESSION"))
        assertTrue(intent.getBooleanExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false))
        assertEquals(app.getColor(R.color.niagara_dark_blue),
                intent.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))
        // The exit animation travels in the intent, while the enter animation is in the start
        // options.
        val exit = intent.getBundleExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE")!!
        assertEquals(R.anim.slide_out_bottom, exit.getInt("android:activity.animExitRes"))
        assertEquals(R.anim.slide_in_bottom, started.options.getInt("android:activity.animEnterRes"))
    }

    @Test
    fun withoutBrowserTheErrorToastShows() {
        // Makes Robolectric fail any start that no activity resolves, as on a device without a
        // browser.
        shadowOf(app).checkActivities(true)
        clickLink()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast())
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun animationPlaysAfter600msUnlessCancelled() = runTest {
        // DelayedAnimationStarter finds its view by R.id.animation_view, so each root holds one
        // such view.
        fun root() = FrameLayout(app).apply { addView(LottieAnimationView(app).apply { id = R.id.animation_view }) }
        val played = root()
        val view = played.findViewById<LottieAnimationView>(R.id.animation_view)
        launch { DelayedAnimationStarter(played, R.anim.slide_in_top).startAnimation() }
        advanceTimeBy(599)
        assertFalse(view.isAnimating)
        // advanceTimeBy runs only tasks due before the new time, so the task due at exactly 600 ms
        // needs runCurrent.
        advanceTimeBy(1)
        runCurrent()
        assertTrue(view.isAnimating)
        assertEquals(R.anim.slide_in_top, view.animationResId)

        val cancelled = root()
        val job = launch { DelayedAnimationStarter(cancelled, R.anim.slide_in_top).startAnimation() }
        advanceTimeBy(300)
        // The job is cancelled at 300 ms, halfway through the wait.
        job.cancel()
        advanceUntilIdle()
        val idle = cancelled.findViewById<LottieAnimationView>(R.id.animation_view)
        assertFalse(idle.isAnimating)
        // animationResId stays 0, so no animation was ever set.
        assertEquals(0, idle.animationResId)
    }
}
