/*
 * Waits for its view to reach a window, then asks once for insets to be applied.
 */
package app.animation;

import android.view.View;

/** Requests insets for a view once it is attached, then removes itself. */
public final class RequestInsetsOnAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View view) {
        // Removing before the request keeps the listener from running again on a later attach.
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Removed on attach, so nothing is left to undo here.
    }
}
