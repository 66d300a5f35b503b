/*
 * Pairs a model, whose state is swapped whole when content loads, with a notifier that the owner
 * supplies for change and removal events.
 */
package app.animation;

/** The entries' store: its model holds the loaded content, its notifier tells the views of changes. */
public final class EntryStore {
    /**
     * Created with the store and never replaced; only its state changes, and because that field is
     * volatile, a State set on one thread is seen by readers on others.
     */
    public final Model model = new Model();
    public final Notifier notifier;

    public EntryStore(Notifier notifier) {
        this.notifier = notifier;
    }

    public static final class Model {
        /** Replaced as a whole when new content loads; its content is null until then. */
        public volatile State state = new State(null);
    }

    public static final class State {
        public final StoreContent content;

        public State(StoreContent content) {
            this.content = content;
        }
    }

    public interface Notifier {
        /** change is the kind of change; 2 means the entry was removed. */
        void notifyChanged(long id, int change);

        void notifyRemoved(Object data);
    }
}
