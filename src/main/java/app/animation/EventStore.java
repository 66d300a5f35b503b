/*
 * Holder for Function, a one-step transform; JoinedBlobsReader is one, turning a Cursor into
 * bytes.
 */
package app.animation;

/** The event store: the shape of its row readers. */
public final class EventStore {
    private EventStore() {
    }

    /** A step that turns one input (e.g. a Cursor) into a result. */
    public interface Function<T, U> {
        U apply(T input);
    }
}
