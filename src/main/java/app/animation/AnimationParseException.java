/*
 * Wraps whatever failure stopped the reading as an IOException, so callers can handle it with
 * other I/O errors.
 */
package app.animation;

import java.io.IOException;

/** An animation's JSON could not be read. */
public class AnimationParseException extends IOException {
    public AnimationParseException(Throwable cause) {
        super(cause);
    }
}
