/*
 * Wraps a boolean as a Value, giving the text true or false and the number 1.0 or 0.0.
 */
package app.animation;

public final class BooleanValue extends Value {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public String stringValue() {
        return Boolean.toString(value);
    }

    @Override
    public Double numberValue() {
        return value ? 1.0 : 0.0;
    }

    @Override
    public Boolean booleanValue() {
        return value;
    }
}
