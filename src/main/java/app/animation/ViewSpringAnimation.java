/*
 * Runs a SpringConfig against a view property on Choreographer frames. start reads the current
 * value and posts the first callback; each doFrame steps the spring by the real time since the
 * last frame, writes the value, and reposts until the spring is at rest, then snaps to the target
 * and calls the end listeners.
 */
package app.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Animates one property of a view with its {@link #spring}, one step per display frame, from the
 * property's current value to the spring's final position. Runs on the main thread.
 */
public final class ViewSpringAnimation extends PropertyAnimation<ViewSpringAnimation>
        implements Choreographer.FrameCallback {
    private final View view;
    private final ViewProperty property;
    private final float[] state = new float[2];
    private long lastFrameNanos;
    public SpringConfig spring = new SpringConfig();
    public boolean running;
    /** Removed listeners leave a null slot until the current end dispatch is over. */
    public final ArrayList<OnEndListener> endListeners = new ArrayList<>();

    public ViewSpringAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public void start() {
        if (Float.isNaN(spring.finalPosition)) {
            throw new IllegalStateException("Final position of the spring must be set before the animation starts");
        }
        if (running) {
            return;
        }
        running = true;
        state[0] = property.getValue(view);
        state[1] = 0f;
        // Zero marks the first frame, which only records its time, so the spring never steps
        // across the gap before the first callback.
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos != 0) {
            spring.step(state, (frameTimeNanos - lastFrameNanos) / 1e9f);
        }
        lastFrameNanos = frameTimeNanos;
        boolean done = spring.isAtRest(state[0], state[1], property.minimumVisibleChange);
        if (done) {
            // Snapping lands exactly on the target, since at rest the value may still be up to the
            // threshold away.
            state[0] = spring.finalPosition;
            state[1] = 0f;
        }
        property.setValue(view, state[0]);
        if (!done) {
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        // Cleared before the listeners run, so one of them can start the animation again.
        running = false;
        // size() is read on every pass, so a listener added during dispatch is called in the same
        // pass.
        for (int i = 0; i < endListeners.size(); i++) {
            OnEndListener listener = endListeners.get(i);
            if (listener != null) {
                listener.onAnimationEnd(this, false, state[0], state[1]);
            }
        }
        endListeners.removeIf(Objects::isNull);
    }

    public void removeEndListener(OnEndListener listener) {
        int index = endListeners.indexOf(listener);
        if (index >= 0) {
            endListeners.set(index, null);
        }
    }
}
