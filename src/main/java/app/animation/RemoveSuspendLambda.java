/*
 * Removes one entry's item from the store's item list as a suspend lambda, then sends change and
 * removal notifications. The invoke and invokeSuspend methods run the same steps directly. Each
 * reaches the store through the channel's owner, searches the list by entry id, removes the first
 * match and reports it to the list, then notifies. The create method builds a fresh instance that
 * shares the channel and node, for a new completion.
 */
package app.animation;

import java.util.Iterator;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RemoveSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RemovalChannel channel;
    public final RemovalChannel.Node node;

    @Override
    public Object invoke(Object scopeArg, Object continuationArg) {
        // The completion is only read for its context; nothing is resumed, and the body runs at
        // once and returns Unit.
        Continuation completion = (Continuation) continuationArg;
        ChannelBase base = this.channel;
        RemovalChannel.Node node = this.node;
        if (completion != null) {
            completion.getContext();
        }
        // This checks a fixed success value, so it never throws here.
        ResultKt.throwOnFailure(Unit.INSTANCE);
        EntryStore store = base.owner.store;
        RemovedEntry entry = node.entry;
        StoreContent content = store.model.state.content;
        // Throws a NullPointerException when the store holds no content yet.
        Objects.requireNonNull(content);
        ItemList itemList = content.itemList;
        Iterator<ListItem> iterator = itemList.items.iterator();
        // Linear scan: index counts the items before the first one with a matching id, or becomes
        // -1 if none matches. For example, ids [4, 7, 9] with entry id 7 give index 1.
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next().id == entry.id) {
                break;
            }
            index++;
        }
        // A missing item is skipped, but both notifications below still fire.
        if (index >= 0) {
            itemList.onItemRemoved(itemList.items.remove(index));
        }
        store.notifier.notifyChanged(entry.id, 2);
        store.notifier.notifyRemoved(entry.data);
        return Unit.INSTANCE;
    }

    // Drops the list item whose id matches the entry, then notifies the store.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume value before the list is touched.
        ResultKt.throwOnFailure(result);
        EntryStore store = this.channel.owner.store;
        RemovedEntry entry = this.node.entry;
        StoreContent content = store.model.state.content;
        Objects.requireNonNull(content);
        ItemList itemList = content.itemList;
        Iterator<ListItem> iterator = itemList.items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next().id == entry.id) {
                break;
            }
            index++;
        }
        if (index >= 0) {
            itemList.onItemRemoved(itemList.items.remove(index));
        }
        store.notifier.notifyChanged(entry.id, 2);
        store.notifier.notifyRemoved(entry.data);
        return Unit.INSTANCE;
    }

    public RemoveSuspendLambda(RemovalChannel channel, RemovalChannel.Node node, Continuation<? super RemoveSuspendLambda> continuation) {
        // Arity 2 matches the two-argument invoke.
        super(2, (Continuation) continuation);
        this.channel = channel;
        this.node = node;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RemoveSuspendLambda(this.channel, this.node, (Continuation) completion);
    }
}
