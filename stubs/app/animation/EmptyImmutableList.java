// Stand-in for Guava's empty RegularImmutableList as shaded into Play Billing (Play Billing is not
// served).
package app.animation;

import java.util.Iterator;

/** The empty immutable list. */
public final class EmptyImmutableList extends ImmutablePurchaseList<Object> {
    public static final EmptyImmutableList EMPTY = new EmptyImmutableList();

    private EmptyImmutableList() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Iterator<Object> iterator() {
        return EMPTY_ITERATOR;
    }
}
