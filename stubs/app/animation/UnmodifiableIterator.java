// Stand-in for Guava's UnmodifiableIterator as shaded into Play Billing (Play Billing is not served).
package app.animation;

import java.util.Iterator;

/** An iterator that cannot remove. */
public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
