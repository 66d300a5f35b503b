/*
 * Wraps a Double for expressions and converts it to text, a number and a truth value.
 */
package app.animation;

public final class NumberValue extends Value {
    public final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }

    /** Whole numbers print without a fraction: 10, not 10.0. */
    @Override
    public String stringValue() {
        // Integral values under 1e15 print as a long: 10.0 gives 10 and -0.0 gives 0, while 2.5,
        // 1e20, Infinity and NaN use Double.toString.
        double number = value;
        return number == Math.rint(number) && Math.abs(number) < 1e15 ? Long.toString((long) number) : value.toString();
    }

    @Override
    public Double numberValue() {
        return value;
    }

    @Override
    public Boolean booleanValue() {
        // Zero, -0.0 and NaN read as false; every other number, infinities included, reads as
        // true.
        return value != 0 && !value.isNaN();
    }
}
