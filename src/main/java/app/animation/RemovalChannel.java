/*
 * Starts each removal of a RemovedEntry as its own coroutine in the owner's scope, wrapping the
 * entry in a Node for the suspend lambda.
 */
package app.animation;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Removes entries from the owner's store, each removal as a coroutine in the owner's scope. */
public final class RemovalChannel extends ChannelBase {
    public RemovalChannel(Owner owner) {
        super(owner);
    }

    public Job remove(RemovedEntry entry) {
        // The empty context adds nothing, so the scope's dispatcher and job apply; the returned
        // Job lets a caller wait for or cancel this one removal.
        return BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new RemoveSuspendLambda(this, new Node(entry), null));
    }

    /** One pending removal. */
    public static final class Node {
        public final RemovedEntry entry;

        public Node(RemovedEntry entry) {
            this.entry = entry;
        }
    }
}
