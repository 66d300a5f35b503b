/*
 * Wraps a platform JsonReader in lenient mode and adds two helpers that read a number or a
 * two-value point whether or not it sits inside a JSON array. Both helpers consume any extra
 * elements of that array, so the reader always ends just past the value they read.
 */
package app.animation;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/** Streams an animation's JSON (Lottie-style) for KeyframesParser and the value parsers. */
public final class AnimationJsonReader {
    public final JsonReader json;

    /** Lenient, so that in may hold a single property's value, e.g. an expression string. */
    public AnimationJsonReader(Reader in) {
        json = new JsonReader(in);
        json.setLenient(true);
    }

    /** A number, or the first number of an array. */
    float nextFloat() throws IOException {
        // A bare number such as 2.5 is returned directly; only an array start takes the longer
        // path below.
        if (json.peek() != JsonToken.BEGIN_ARRAY) {
            return (float)json.nextDouble();
        }
        json.beginArray();
        float value = (float)json.nextDouble();
        // Skips any further elements, e.g. [3, 7] yields 3 and drops 7, so endArray finds the
        // closing bracket.
        skipRest();
        json.endArray();
        return value;
    }

    /** [x, y, ...] (or x, y inside an array begun) as a point times scale. */
    PointF nextPoint(float scale) throws IOException {
        boolean wrapped = json.peek() == JsonToken.BEGIN_ARRAY;
        if (wrapped) {
            json.beginArray();
        }
        // Reads x and then y; [2, 4, 9] with scale 0.5 gives (1, 2) and skips 9.
        PointF point = new PointF((float)json.nextDouble() * scale, (float)json.nextDouble() * scale);
        skipRest();
        if (wrapped) {
            json.endArray();
        }
        return point;
    }

    /**
     * Consumes whatever remains in the current array or object, and stops at its end without
     * closing it.
     */
    private void skipRest() throws IOException {
        while (json.hasNext()) {
            json.skipValue();
        }
    }
}
