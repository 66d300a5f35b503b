/*
 * Plays a Lottie animation inside a given root view after a fixed pause, loading the resource only
 * once the wait ends.
 */
package app.animation

import android.view.View
import dralalio.launcher.R
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay

class DelayedAnimationStarter(
    private val rootView: View,
    private val animationResId: Int
) {
    // Waits briefly before loading and playing the animation
    suspend fun startAnimation() {
        // Suspends rather than blocking, so callers need a coroutine; the view calls after it
        // still need the main thread.
        delay(600)
        val animationView =
            rootView.findViewById<LottieAnimationView>(R.id.animation_view)
        animationView.setAnimation(animationResId)
        animationView.playAnimation()
    }
}
