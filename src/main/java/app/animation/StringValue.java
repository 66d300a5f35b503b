/*
 * A fixed string value of the expression language.
 */
package app.animation;

public final class StringValue extends Value {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String stringValue() {
        return value;
    }

    @Override
    public Boolean booleanValue() {
        // Any non-empty text is true, even "false" or "0"; only the empty string is false.
        return !value.isEmpty();
    }
}
