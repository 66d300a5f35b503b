/*
 * Turns an animated property's JSON into a list of keyframes: parse walks the property object and
 * reads its k value, either as one static keyframe or as an array of keyframe objects that
 * parseKeyframe reads, then links each keyframe to the next. Values are read by the ValueParser,
 * which also applies scale; frame numbers are never scaled. Any JSON or number error comes out as
 * AnimationParseException.
 */
package app.animation;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads an animated property's JSON into keyframes. */
public final class KeyframesParser {
    private KeyframesParser() {
    }

    /**
     * Reads {"k": static value} or {"k": [{"t": start frame, "s": start value, "e": end value,
     * "h": 1 to hold}, ...]}, values through parser times scale. An expression string gives no
     * keyframes and a warning. multiDimensional (per-axis easing) is not read here.
     */
    public static <T> List<Keyframe<T>> parse(AnimationJsonReader reader, AnimationComposition composition,
            float scale, ValueParser<T> parser, boolean multiDimensional) throws AnimationParseException {
        JsonReader json = reader.json;
        List<Keyframe<T>> keyframes = new ArrayList<>();
        try {
            // An expression is consumed and reported as a warning, and parsing ends there without
            // failing.
            if (json.peek() == JsonToken.STRING) {
                composition.addWarning("Expressions are not supported: " + json.nextString());
                return keyframes;
            }
            json.beginObject();
            while (json.hasNext()) {
                // Other keys are skipped; if k appears more than once, each one's keyframes are
                // appended to the same list.
                if (!json.nextName().equals("k")) {
                    json.skipValue();
                    continue;
                }
                boolean array = json.peek() == JsonToken.BEGIN_ARRAY;
                if (array) {
                    json.beginArray();
                }
                // A number first means the array is one static multi-number value; the ValueParser
                // has to read all of it, because endArray throws IllegalStateException while
                // elements remain.
                if (!array || json.peek() == JsonToken.NUMBER) {
                    keyframes.add(new Keyframe<>(parser.parse(reader, scale)));
                } else {
                    while (json.hasNext()) {
                        keyframes.add(parseKeyframe(reader, scale, parser));
                    }
                }
                if (array) {
                    json.endArray();
                }
            }
            json.endObject();
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new AnimationParseException(e);
        }
        // Each keyframe ends where the next starts, by default at its start value.
        for (int index = 0; index < keyframes.size() - 1; index++) {
            Keyframe<T> keyframe = keyframes.get(index);
            Keyframe<T> next = keyframes.get(index + 1);
            // Keyframes starting at frames 0 (value 10, no e) and 30 (value 20) give the first an
            // endFrame of 30 and an endValue of 20; the last keeps its null endFrame.
            keyframe.endFrame = next.startFrame;
            // An explicit e, or the start value copied for a hold, is kept; only a missing end
            // value is filled.
            if (keyframe.endValue == null) {
                keyframe.endValue = next.startValue;
            }
        }
        return keyframes;
    }

    private static <T> Keyframe<T> parseKeyframe(AnimationJsonReader reader, float scale, ValueParser<T> parser)
            throws IOException {
        JsonReader json = reader.json;
        // A keyframe without t starts at frame 0; a missing s or e stays null.
        float startFrame = 0.0F;
        T startValue = null;
        T endValue = null;
        boolean hold = false;
        json.beginObject();
        while (json.hasNext()) {
            switch (json.nextName()) {
                case "t":
                    startFrame = (float)json.nextDouble();
                    break;
                case "s":
                    startValue = parser.parse(reader, scale);
                    break;
                case "e":
                    endValue = parser.parse(reader, scale);
                    break;
                case "h":
                    // Only exactly 1 holds; any other int doesn't, and a value that nextInt can't
                    // read as an int fails.
                    hold = json.nextInt() == 1;
                    break;
                default:
                    json.skipValue();
            }
        }
        json.endObject();
        // A hold's span ends on the same value it starts with.
        return new Keyframe<>(startValue, hold ? startValue : endValue, startFrame, null);
    }
}
