/*
 * Scales first, then rounds half up: 1.4 at scale 2 gives 3, and -2.5 gives -2.
 */
package app.animation;

import java.io.IOException;

/** Reads a number (or an array's first) rounded to an int. */
public enum IntegerParser implements ValueParser<Integer> {
    INSTANCE;

    @Override
    public Integer parse(AnimationJsonReader reader, float scale) throws IOException {
        return Math.round(reader.nextFloat() * scale);
    }
}
