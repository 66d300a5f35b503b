/*
 * Lets a host object pass through expressions; a null object gives the text null through
 * String.valueOf and still reads as true.
 */
package app.animation;

/** Wraps a host object; it reads as its toString() text and is always true. */
public final class ObjectValue extends Value {
    public final Object value;

    public ObjectValue(Object value) {
        this.value = value;
    }

    @Override
    public String stringValue() {
        return String.valueOf(value);
    }

    @Override
    public Boolean booleanValue() {
        return true;
    }
}
