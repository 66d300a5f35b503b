/*
 * Its text, "undefined", fails the number pattern in Value, which is why numberValue gives NaN.
 */
package app.animation;

/** The value of nothing assigned; as a number it is NaN. */
public final class UndefinedValue extends Value {
    @Override
    public String stringValue() {
        return "undefined";
    }

    @Override
    public Boolean booleanValue() {
        return false;
    }
}
