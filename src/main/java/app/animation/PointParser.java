/*
 * Singleton parser that leaves both reading and scaling of the point to the reader's nextPoint.
 */
package app.animation;

import android.graphics.PointF;

import java.io.IOException;

/** Reads [x, y] as a point. */
public enum PointParser implements ValueParser<PointF> {
    INSTANCE;

    @Override
    public PointF parse(AnimationJsonReader reader, float scale) throws IOException {
        return reader.nextPoint(scale);
    }
}
