/*
 * Gives every channel one Owner that holds the entry store it edits and the coroutine scope its
 * work runs in; subclasses reach both through the final owner field.
 */
package app.animation;

import kotlinx.coroutines.CoroutineScope;

/** A channel working for an owner: the store it edits and the scope its work runs in. */
public abstract class ChannelBase {
    public final Owner owner;

    protected ChannelBase(Owner owner) {
        this.owner = owner;
    }

    public static final class Owner {
        public final EntryStore store;
        public final CoroutineScope scope;

        public Owner(EntryStore store, CoroutineScope scope) {
            this.store = store;
            this.scope = scope;
        }
    }
}
