/*
 * Holds one keyframe span. endValue and endFrame stay mutable so that KeyframesParser can fill
 * them from the following keyframe once all are read; a null endFrame means none was set.
 */
package app.animation;

/** A value from startFrame on, changing towards endValue until endFrame. */
public final class Keyframe<T> {
    public final T startValue;
    public T endValue;
    public final float startFrame;
    public Float endFrame;

    public Keyframe(T startValue, T endValue, float startFrame, Float endFrame) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /** A value that holds for the whole animation. */
    public Keyframe(T value) {
        this(value, value, Float.MIN_VALUE, Float.MAX_VALUE);
    }
}
