/*
 * Holds a float property's keyframes in one list, stored as given by the constructor, with no
 * interpolation of its own.
 */
package app.animation;

import java.util.List;

/** An animated float: its keyframes in frame order. */
public final class AnimatedFloatValue {
    public final List<Keyframe<Float>> keyframes;

    public AnimatedFloatValue(List<Keyframe<Float>> keyframes) {
        this.keyframes = keyframes;
    }
}
