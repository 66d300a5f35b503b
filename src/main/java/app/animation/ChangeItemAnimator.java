/*
 * Queues change animations in animateChange and starts them all together in runPendingAnimations,
 * where each old view moves by its recorded offset and fades to alpha 0 over the change duration.
 * Two lists hold the state: pendingChanges until an animation starts, and changeAnimations while
 * it runs. isRunning is true while either list is non-empty, and dispatchFinishedWhenDone reports
 * the end once both are empty. ChangeAnimationListener clears running entries; endAnimation drops
 * queued entries and cancels running ones, and a cancel ends through that same listener.
 */
package app.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's item animator. Adds, removes and moves take effect at once; on a change the old item's
 * view slides from its old place to the new one while fading out, ended by a ChangeAnimationListener.
 */
public class ChangeItemAnimator extends SimpleItemAnimator {
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();
    /** Old holders whose change animation is running. */
    public final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Reports the removal as finished at once and returns false, which tells RecyclerView that
        // no runPendingAnimations call is needed for it.
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    /** The new holder's view shows at once; the old one animates once runPendingAnimations runs. */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // When old and new are the same holder, such as an in-place rebind, there is nothing to
        // animate, so the change ends right away.
        if (newHolder == oldHolder) {
            dispatchChangeFinished(oldHolder, true);
            return false;
        }
        if (newHolder != null) {
            // The new holder is shown in place with no animation of its own; when it is null, only
            // the old view is handled.
            dispatchChangeFinished(newHolder, false);
        }
        // The offset is the new position minus the old one; moving from (0, 100) to (0, 40) gives
        // deltaY -60, an upward slide.
        pendingChanges.add(new ChangeInfo(oldHolder, toX - fromX, toY - fromY));
        // Returning true asks RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (ChangeInfo change : pendingChanges) {
            View view = change.oldHolder.itemView;
            ViewPropertyAnimator animation = view.animate().setDuration(getChangeDuration());
            // The holder is listed before the animation starts, so isRunning already counts it by
            // the time the listener fires.
            changeAnimations.add(change.oldHolder);
            dispatchChangeStarting(change.oldHolder, true);
            animation.translationX(change.deltaX).translationY(change.deltaY).alpha(0f)
                    .setListener(new ChangeAnimationListener(this, change, animation, view)).start();
        }
        // The list is cleared after the loop, because removing entries inside the for-each would
        // break the iteration.
        pendingChanges.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // The loop walks backwards so that removing by index leaves the indices still to visit
        // valid.
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            if (pendingChanges.get(i).oldHolder == holder) {
                pendingChanges.remove(i);
                dispatchChangeFinished(holder, true);
            }
        }
        // A running change ends through its listener, which resets the view.
        holder.itemView.animate().cancel();
        // This also runs for a holder that had no change, so listeners still hear the overall end.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // The loops iterate over copies, because endAnimation and the listener that a cancel
        // triggers remove entries from these lists.
        for (ChangeInfo change : new ArrayList<>(pendingChanges)) {
            endAnimation(change.oldHolder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(changeAnimations)) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !pendingChanges.isEmpty() || !changeAnimations.isEmpty();
    }

    /** Reports the old holder's change as finished. */
    public void dispatchOldChangeFinished(RecyclerView.ViewHolder oldHolder) {
        // Passing true marks the holder as the old side of the change.
        dispatchChangeFinished(oldHolder, true);
    }

    /** Tells the listeners once nothing is pending or running any more. */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** A change of one item: its old holder and how far the old view travels. */
    public static final class ChangeInfo {
        public final RecyclerView.ViewHolder oldHolder;
        /**
         * These are the pixel offsets the old view travels, fixed when the change is queued.
         */
        final int deltaX;
        final int deltaY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, int deltaX, int deltaY) {
            this.oldHolder = oldHolder;
            this.deltaX = deltaX;
            this.deltaY = deltaY;
        }
    }
}
