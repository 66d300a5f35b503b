/*
 * Has the same shape as the point holder, with PointF keyframes, but here x and y are the two
 * scale factors rather than a position.
 */
package app.animation;

import android.graphics.PointF;

import java.util.List;

/** An animated scale (x and y factors): its keyframes in frame order. */
public final class AnimatedScaleValue {
    public final List<Keyframe<PointF>> keyframes;

    public AnimatedScaleValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }
}
