/*
 * The field is volatile, so a reader on another thread sees the latest iterable assigned.
 */
package app.animation;

/** Holds the current items; the value may be replaced at any time. */
public final class ValueProvider {
    public volatile Iterable<?> value;

    public ValueProvider(Iterable<?> value) {
        this.value = value;
    }
}
