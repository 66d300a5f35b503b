/*
 * Takes a snapshot of any Iterable into an unmodifiable list, iterating the source once in the
 * constructor.
 */
package app.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A read-only copy of the items at the moment it is made; later changes to the source don't show. */
public final class ValueWrapper {
    public final List<Object> items;

    public ValueWrapper(Iterable<?> value) {
        List<Object> copy = new ArrayList<>();
        for (Object item : value) {
            copy.add(item);
        }
        // Only the list is read-only; the items themselves are shared with the source.
        this.items = Collections.unmodifiableList(copy);
    }
}
