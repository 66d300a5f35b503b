/*
 * Keeps one raw claim value of any JSON type and hands it out as text only when it really is a
 * string.
 */
package app.animation;

/** The value of one token claim as read from the payload's JSON. */
public class ClaimValue {
    private final Object value;

    public ClaimValue(Object value) {
        this.value = value;
    }

    /** The value if it is a JSON string, else null. */
    public String asString() {
        // A number or boolean claim yields null, not its text form.
        return value instanceof String ? (String)value : null;
    }
}
