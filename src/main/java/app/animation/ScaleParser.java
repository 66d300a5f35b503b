/*
 * Stateless singleton parser for point-valued scales.
 */
package app.animation;

import android.graphics.PointF;

import java.io.IOException;

/** Reads percentages [sx, sy] as scale factors (100 is 1). */
public enum ScaleParser implements ValueParser<PointF> {
    INSTANCE;

    @Override
    public PointF parse(AnimationJsonReader reader, float scale) throws IOException {
        // Dividing the factor by 100 turns percent into a multiplier: at scale 1, [150, 50] reads
        // as (1.5, 0.5).
        return reader.nextPoint(scale / 100.0F);
    }
}
