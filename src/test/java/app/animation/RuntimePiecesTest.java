package app.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.MatrixCursor;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.*;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.*;
import kotlinx.coroutines.internal.LockFreeLinkedListHead;
import kotlinx.coroutines.internal.UndeliveredElementException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RuntimePiecesTest {
    private static <T> Continuation<T> recorder(CoroutineContext context, List<Object> results) {
        return new Continuation<T>() {
            public CoroutineContext getContext() { return context; }
            public void resumeWith(Object result) { results.add(result); }
        };
    }

    @Test
    public void filteringSequenceIsLazyAndYieldsRejected() {
        List<Integer> tested = new ArrayList<>();
        FilteringSequence<Integer> sequence = new FilteringSequence<>(SequencesKt.sequenceOf(1, 2, 3, 4), false,
                x -> tested.add(x) && x % 2 == 0);
        Iterator<Integer> it = sequence.iterator();
        assertTrue(tested.isEmpty());
        assertEquals(1, (int) it.next()); // no hasNext() first
        assertEquals(Arrays.asList(1), tested);
        assertEquals(3, (int) it.next());
        assertFalse(it.hasNext());
        try { it.next(); fail(); } catch (NoSuchElementException expected) { }
        assertEquals(Arrays.asList(1, 2, 3, 4), tested);
    }

    @Test
    public void orderedSetRoundTripsThroughJson() {
        OrderedSetSerializer<String> serializer = new OrderedSetSerializer<>(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
        assertEquals("[\"b\",\"a\",\"c\"]", Json.Default.encodeToString(serializer, new LinkedHashSet<>(Arrays.asList("b", "a", "c"))));
        Set<?> decoded = (Set<?>) Json.Default.decodeFromString(serializer, "[\"c\",\"a\",\"c\",\"b\"]");
        assertEquals(Arrays.asList("c", "a", "b"), new ArrayList<>(decoded));
    }

    @Test
    public void blobsAreJoined() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"payload"});
        cursor.addRow(new Object[] {new byte[] {1, 2, 3}});
        cursor.addRow(new Object[] {new byte[] {4, 5, 6, 7, 8}});
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) lYpG89QeXPJPR57P8pwcnCn6uP.zzoqzu0DQ8292UHiN.zzoqzu0DQ8292UHiN(cursor));
        assertEquals(0, ((byte[]) lYpG89QeXPJPR57P8pwcnCn6uP.zzoqzu0DQ8292UHiN.zzoqzu0DQ8292UHiN(new MatrixCursor(new String[] {"p"}))).length);
    }

    @Test
    public void rendezvousChannelHandsOverAndReportsUndelivered() {
        List<Object> undelivered = new ArrayList<>();
        List<Object> senders = new ArrayList<>();
        lWyDXhyIplZFpORlcrew<String> channel = new lWyDXhyIplZFpORlcrew<>(e -> { undelivered.add(e); return Unit.INSTANCE; });
        Continuation<Unit> sender = recorder(EmptyCoroutineContext.INSTANCE, senders);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), channel.send("a", sender));
        assertEquals("a", channel.receive(recorder(EmptyCoroutineContext.INSTANCE, new ArrayList<>())));
        assertEquals(Arrays.asList(Unit.INSTANCE), senders);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), channel.send("b", sender));
        channel.cancel((java.util.concurrent.CancellationException) null);
        assertEquals(Arrays.asList("b"), undelivered);
    }

    @Test
    public void throwingUndeliveredCallbackGoesToExceptionHandler() {
        List<Throwable> handled = new ArrayList<>();
        CoroutineContext context = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, e) -> { handled.add(e); return Unit.INSTANCE; });
        List<Object> given = new ArrayList<>();
        lUx693VpSzbwqVev<String> node = new lUx693VpSzbwqVev<>("x",
                new CancellableContinuationImpl<Unit>(recorder(context, new ArrayList<>()), 1),
                e -> { given.add(e); throw new IllegalStateException("boom"); });
        assertFalse(node.remove()); // never queued: nothing undelivered
        assertTrue(given.isEmpty());
        new LockFreeLinkedListHead().addLast(node);
        assertTrue(node.remove());
        assertEquals(Arrays.asList("x"), given);
        assertTrue(handled.get(0) instanceof UndeliveredElementException);
        assertEquals("boom", handled.get(0).getCause().getMessage());
    }

    @Test
    public void changeAnimationMovesOldViewThenResetsAndReports() {
        View oldView = new View(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder oldHolder = new RecyclerView.ViewHolder(oldView) { };
        RecyclerView.ViewHolder newHolder = new RecyclerView.ViewHolder(new View(oldView.getContext())) { };
        List<String> finished = new ArrayList<>();
        frz50tguv5EcB animator = new frz50tguv5EcB() {
            @Override
            public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
                finished.add((item == oldHolder ? "old" : "new") + oldItem);
            }
        };
        assertTrue(animator.animateChange(oldHolder, newHolder, 0, 0, 40, 80));
        animator.runPendingAnimations();
        boolean[] allDone = {false};
        assertTrue(animator.isRunning(() -> allDone[0] = true));
        float[] peak = {0, 1};
        oldView.animate().setUpdateListener(a -> { peak[0] = oldView.getTranslationY(); peak[1] = oldView.getAlpha(); });
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(peak[0] == 80 && peak[1] == 0); // moved and faded before the reset
        assertEquals(Arrays.asList("newfalse", "oldtrue"), finished);
        assertTrue(allDone[0] && !animator.isRunning() && animator.kYlhbpo8kFj8JMoAzOC1J4LRKtWy.isEmpty());
        assertEquals(0f, oldView.getTranslationX(), 0f);
        assertEquals(1f, oldView.getAlpha(), 0f);
        // A change still pending when animations end is reported finished at once.
        animator.animateChange(oldHolder, newHolder, 0, 0, 40, 80);
        animator.endAnimations();
        assertFalse(animator.isRunning());
        assertEquals(4, finished.size());
    }

    @Test
    public void removalDropsMatchingItemAndNotifies() {
        ItemList list = new ItemList();
        list.items.add(new ListItem(1));
        list.items.add(new ListItem(2));
        List<String> notes = new ArrayList<>();
        EntryStore store = new EntryStore(new EntryStore.Notifier() {
            public void notifyChanged(long id, int change) { notes.add("changed " + id + " " + change); }
            public void notifyRemoved(Object data) { notes.add("removed " + data); }
        });
        store.model.state = new EntryStore.State(new StoreContent(list));
        RemovalChannel channel = new RemovalChannel(new ChannelBase.Owner(store, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined())));
        assertTrue(channel.remove(new RemovedEntry(2, "two")).isCompleted());
        assertEquals(1, list.items.size());
        assertEquals(2, list.removed.get(0).id);
        // A missing item is skipped, but both notifications still go out.
        new RemoveSuspendLambda(channel, new RemovalChannel.Node(new RemovedEntry(9, "nine")), null).invoke(null, null);
        assertEquals(1, list.items.size());
        assertEquals(Arrays.asList("changed 2 2", "removed two", "changed 9 2", "removed nine"), notes);
    }

    @Test
    public void lazyValuesReadTheirSourceWhenAsked() throws Exception {
        int[] lookups = {0};
        ResultProvider provider = new ResultProvider((key, parameters) -> key + ":" + parameters.get("size") + ":" + ++lookups[0]);
        Lazy<?> lazy = LazyKt.lazy(new ResultFetcher(provider, new ResultSource("icon"), new FetchContext(Collections.singletonMap("size", "48"))));
        assertEquals(0, lookups[0]);
        assertEquals("icon:48:1", lazy.getValue());
        assertEquals("icon:48:1", lazy.getValue());

        List<String> items = new ArrayList<>(Arrays.asList("a"));
        ValueProvider source = new ValueProvider(Collections.emptyList());
        IterableCallable callable = new IterableCallable(source);
        source.value = items;
        ValueWrapper snapshot = (ValueWrapper) callable.call();
        items.add("b");
        assertEquals(Arrays.asList("a"), snapshot.items);
    }
}
