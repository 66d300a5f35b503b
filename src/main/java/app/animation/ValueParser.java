/*
 * One-method interface for reading a typed value from AnimationJsonReader, possibly failing with
 * IOException.
 */
package app.animation;

import java.io.IOException;

/** Reads one animation value of type T from the JSON, times scale. */
public interface ValueParser<T> {
    T parse(AnimationJsonReader reader, float scale) throws IOException;
}
