package app.animation;

import java.util.Iterator;
import java.util.Objects;

public final class RemoveSuspendLambda extends GhlidE9DjVEIYTsA0le2NaXa1JTn implements vWzhs0GR9JKTGBO {
    public final RemovalChannel channel;
    public final RemovalChannel.Node node;

    /**
     * Performs the same removal as the resume method below, after first touching the completion;
     * keep both bodies in step.
     */
    @Override
    public Object F3EnelpHr3(Object scopeArg, Object continuationArg) {
        qPFuvVhy9Ot9u0f4xQ5cDq completion = (qPFuvVhy9Ot9u0f4xQ5cDq) continuationArg;
        ChannelBase base = this.channel;
        RemovalChannel.Node node = this.node;
        if (completion != null) {
            completion.Q0PyxkVT0vIixUTBg();
        }
        pm7pvz547hdFM3wmutN8lsSve.xrf6OwEGVVSsaFpFcpGN(T6rnqkrw0bI6Hx3z1AKz9e0JHj.zzoqzu0DQ8292UHiN);
        EntryStore store = base.owner.store;
        RemovedEntry entry = node.entry;
        StoreContent content = store.model.state.content;
        // Throws NullPointerException before any item is removed when the store holds no content.
        Objects.requireNonNull(content);
        ItemList itemList = content.itemList;
        Iterator<ListItem> iterator = itemList.items.iterator();
        // Linear search for the first item whose id equals the entry's id; index ends at -1 when
        // none matches.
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
        return T6rnqkrw0bI6Hx3z1AKz9e0JHj.zzoqzu0DQ8292UHiN;
    }

    // Drops the list item whose id matches the entry, then notifies the store.
    @Override
    public final Object kYlhbpo8kFj8JMoAzOC1J4LRKtWy(Object result) {
        pm7pvz547hdFM3wmutN8lsSve.xrf6OwEGVVSsaFpFcpGN(result);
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
        return T6rnqkrw0bI6Hx3z1AKz9e0JHj.zzoqzu0DQ8292UHiN;
    }

    public RemoveSuspendLambda(RemovalChannel channel, RemovalChannel.Node node, qPFuvVhy9Ot9u0f4xQ5cDq<? super RemoveSuspendLambda> continuation) {
        super(2, (qPFuvVhy9Ot9u0f4xQ5cDq) continuation);
        this.channel = channel;
        this.node = node;
    }

    /**
     * Builds a fresh instance over the same channel and node, bound to the given completion.
     */
    @Override
    public final qPFuvVhy9Ot9u0f4xQ5cDq<T6rnqkrw0bI6Hx3z1AKz9e0JHj> agQhZwdMUp9MTLFGCFZ99HiMUP6m(Object value, qPFuvVhy9Ot9u0f4xQ5cDq<?> completion) {
        return (qPFuvVhy9Ot9u0f4xQ5cDq<T6rnqkrw0bI6Hx3z1AKz9e0JHj>) (qPFuvVhy9Ot9u0f4xQ5cDq) new RemoveSuspendLambda(this.channel, this.node, (qPFuvVhy9Ot9u0f4xQ5cDq) completion);
    }
}
