/*
 * Base of the expression language's values: subclasses give text and truth, and numberValue
 * derives the number from the text.
 */
package app.animation;

/** A value of the expression language, with its conversions to string, number and boolean. */
public abstract class Value {
    public static final Value TRUE = new BooleanValue(true);
    public static final Value FALSE = new BooleanValue(false);

    public abstract String stringValue();

    /** The string form read as a number: blank text is 0, anything that is no number is NaN. */
    public Double numberValue() {
        String text = stringValue().trim();
        if (text.isEmpty()) {
            return 0.0;
        }
        // " 12.5", "1.", ".5" and "-2e3" match and parse; "0x10" and "1,5" give NaN; "Infinity"
        // needs its exact case.
        return text.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?|[+-]?Infinity") ? Double.valueOf(text) : Double.NaN;
    }

    public abstract Boolean booleanValue();
}
