/*
 * Singleton parser of scaled floats: the number read times scale, so 3 at scale 2 gives 6.0.
 */
package app.animation;

import java.io.IOException;

/** Reads a number (or an array's first). */
public enum FloatParser implements ValueParser<Float> {
    INSTANCE;

    @Override
    public Float parse(AnimationJsonReader reader, float scale) throws IOException {
        return reader.nextFloat() * scale;
    }
}
