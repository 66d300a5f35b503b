/*
 * Holds an int property's keyframes in one list, stored as given by the constructor, with no
 * lookup of its own.
 */
package app.animation;

import java.util.List;

/** An animated int: its keyframes in frame order. */
public final class AnimatedIntValue {
    public final List<Keyframe<Integer>> keyframes;

    public AnimatedIntValue(List<Keyframe<Integer>> keyframes) {
        this.keyframes = keyframes;
    }
}
