package app.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's item animator. Adds, removes and moves take effect at once; on a change the old item's
 * view slides from its old place to the new one while fading out, ended by a laFZKkMWyouyH.
 */
public class frz50tguv5EcB extends SimpleItemAnimator {
    private final List<OuFHEHLKA3oB> pendingChanges = new ArrayList<>();
    /** Old holders whose change animation is running. */
    public final List<RecyclerView.ViewHolder> kYlhbpo8kFj8JMoAzOC1J4LRKtWy = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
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
        if (newHolder == oldHolder) {
            dispatchChangeFinished(oldHolder, true);
            return false;
        }
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        pendingChanges.add(new OuFHEHLKA3oB(oldHolder, toX - fromX, toY - fromY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (OuFHEHLKA3oB change : pendingChanges) {
            View view = change.uqDd2KyUfpqfP7fwt.itemView;
            ViewPropertyAnimator animation = view.animate().setDuration(getChangeDuration());
            kYlhbpo8kFj8JMoAzOC1J4LRKtWy.add(change.uqDd2KyUfpqfP7fwt);
            dispatchChangeStarting(change.uqDd2KyUfpqfP7fwt, true);
            animation.translationX(change.deltaX).translationY(change.deltaY).alpha(0f)
                    .setListener(new laFZKkMWyouyH(this, change, animation, view)).start();
        }
        pendingChanges.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            if (pendingChanges.get(i).uqDd2KyUfpqfP7fwt == holder) {
                pendingChanges.remove(i);
                dispatchChangeFinished(holder, true);
            }
        }
        // A running change ends through its listener, which resets the view.
        holder.itemView.animate().cancel();
        kYlhbpo8kFj8JMoAzOC1J4LRKtWy();
    }

    @Override
    public void endAnimations() {
        for (OuFHEHLKA3oB change : new ArrayList<>(pendingChanges)) {
            endAnimation(change.uqDd2KyUfpqfP7fwt);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(kYlhbpo8kFj8JMoAzOC1J4LRKtWy)) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !pendingChanges.isEmpty() || !kYlhbpo8kFj8JMoAzOC1J4LRKtWy.isEmpty();
    }

    /** Reports the old holder's change as finished. */
    public void KReCUzTZ3OsBgUJkxu1OZ(RecyclerView.ViewHolder oldHolder) {
        dispatchChangeFinished(oldHolder, true);
    }

    /** Tells the listeners once nothing is pending or running any more. */
    public void kYlhbpo8kFj8JMoAzOC1J4LRKtWy() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** A change of one item: its old holder and how far the old view travels. */
    public static final class OuFHEHLKA3oB {
        public final RecyclerView.ViewHolder uqDd2KyUfpqfP7fwt;
        final int deltaX;
        final int deltaY;

        OuFHEHLKA3oB(RecyclerView.ViewHolder oldHolder, int deltaX, int deltaY) {
            this.uqDd2KyUfpqfP7fwt = oldHolder;
            this.deltaX = deltaX;
            this.deltaY = deltaY;
        }
    }
}
