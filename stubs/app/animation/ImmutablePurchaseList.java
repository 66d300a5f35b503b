// Stand-in for Guava's ImmutableList as shaded into Play Billing (Play Billing is not served).
package app.animation;

import java.util.AbstractList;
import java.util.NoSuchElementException;

/** A list that cannot change (AbstractList refuses add, set and remove). */
public abstract class ImmutablePurchaseList<E> extends AbstractList<E> {
    /** The iterator of an empty list. */
    public static final UnmodifiableIterator<Object> EMPTY_ITERATOR = new UnmodifiableIterator<Object>() {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Object next() {
            throw new NoSuchElementException();
        }
    };
}
