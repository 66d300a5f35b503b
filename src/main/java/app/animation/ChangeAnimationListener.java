/*
 * Finishes one change animation of ChangeItemAnimator. When the old view's property animation ends
 * or is cancelled, it detaches itself, resets the view, reports the old holder as done and removes
 * it from the running list. It then lets the item animator announce the overall finish if nothing
 * else remains.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.Objects;

public class ChangeAnimationListener extends AnimatorListenerAdapter {
    public final ChangeItemAnimator itemAnimator;
    public final ChangeItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator viewAnimation;
    public final View view;

    public ChangeAnimationListener(ChangeItemAnimator itemAnimator, ChangeItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator viewAnimation, View view) {
        this.itemAnimator = itemAnimator;
        this.changeInfo = changeInfo;
        this.viewAnimation = viewAnimation;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Only checks that the item animator is non-null; nothing else happens at start.
        Objects.requireNonNull(this.itemAnimator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detach first: a view's property animator is reused, so a listener left on it would fire
        // again for the next animation.
        this.viewAnimation.setListener(null);
        // Return the view to its resting state so a recycled view is not drawn faded or offset.
        this.view.setAlpha(1.0F);
        this.view.setTranslationX(0.0F);
        this.view.setTranslationY(0.0F);
        // The holder is reported before it is removed, while it still counts as running; the
        // overall finish check comes only after the removal.
        this.itemAnimator.dispatchOldChangeFinished(this.changeInfo.oldHolder);
        // The holder leaves the collection before the no-argument call below runs.
        this.itemAnimator.changeAnimations.remove(this.changeInfo.oldHolder);
        // Once the last holder is gone, for example the only running change, isRunning turns false
        // and the all-finished callback goes out.
        this.itemAnimator.dispatchFinishedWhenDone();
    }
}
