/*
 * The expression null: it converts to the text null, the number 0.0 and false.
 */
package app.animation;

public final class NullValue extends Value {
    @Override
    public String stringValue() {
        return "null";
    }

    @Override
    public Double numberValue() {
        return 0.0;
    }

    @Override
    public Boolean booleanValue() {
        return false;
    }
}
