/*
 * Holds a point property's keyframes, each value a PointF, in one public list set once by the
 * constructor.
 */
package app.animation;

import android.graphics.PointF;

import java.util.List;

/** An animated point: its keyframes in frame order. */
public final class AnimatedPointValue {
    public final List<Keyframe<PointF>> keyframes;

    public AnimatedPointValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }
}
