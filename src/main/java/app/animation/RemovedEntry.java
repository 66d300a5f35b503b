/*
 * Immutable pair of a list item's id and the data a removal passes on, both set once in the
 * constructor.
 */
package app.animation;

/** An entry to remove: the id of its list item and the data to hand to the notifier. */
public final class RemovedEntry {
    public final long id;
    public final Object data;

    public RemovedEntry(long id, Object data) {
        this.id = id;
        this.data = data;
    }
}
