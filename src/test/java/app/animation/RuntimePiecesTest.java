/*
 * Robolectric tests that drive the app's runtime pieces directly: a filtering sequence, an
 * ordered-set serializer, a cursor blob joiner, coroutine channel nodes, a RecyclerView change
 * animator, an entry store's removal channel and a few lazy value holders. Suspending functions
 * are called from Java with hand-made continuations that record how they are resumed. Comparing a
 * call's return value with SUSPENDED tells a call that suspended from one that returned at once.
 * Each test builds its own objects.
 */
package app.animation;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.database.MatrixCursor;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import java.util.*;
import java.util.concurrent.TimeUnit;
import kotlin.*;
import kotlin.coroutines.*;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.coroutines.*;
import kotlinx.coroutines.internal.*;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RuntimePiecesTest {
    /**
     * This is Kotlin's marker that a suspend function returns when it has suspended instead of
     * producing a value.
     */
    private static final Object SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    /**
     * Builds a continuation that runs in the given context and appends each raw result it is
     * resumed with to results.
     */
    private static <T> Continuation<T> cont(CoroutineContext context, List<Object> results) {
        return new Continuation<T>() {
            public CoroutineContext getContext() { return context; }
            public void resumeWith(Object result) { results.add(result); }
        };
    }

    @Test
    public void sequenceSetAndBlobs() {
        List<Integer> tested = new ArrayList<>();
        // With false, the sequence keeps the elements the predicate rejects, which here are the
        // odd numbers. The predicate also records every element it sees in tested.
        Iterator<Integer> it = new FilteringSequence<>(kotlin.sequences.SequencesKt.sequenceOf(1, 2, 3, 4), false,
                x -> tested.add(x) && x % 2 == 0).iterator();
        // Building the iterator tests nothing; elements are pulled on demand.
        assertTrue(tested.isEmpty());
        assertEquals(1, (int) it.next()); // without hasNext()
        assertEquals(3, (int) it.next());
        // hasNext has to look at 4 to learn that no odd element is left, which is why all four end
        // up tested.
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals(asList(1, 2, 3, 4), tested);
        // Serializes a Set as a JSON array, with the string serializer used for each item.
        OrderedSetSerializer<String> set = new OrderedSetSerializer<>(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
        // Encoding keeps the set's insertion order.
        assertEquals("[\"b\",\"a\"]", Json.Default.encodeToString(set, new LinkedHashSet<>(asList("b", "a"))));
        // Decoding drops the repeated c and keeps first-seen order, giving c, a, b.
        assertEquals(asList("c", "a", "b"), new ArrayList<>((Set<?>) Json.Default.decodeFromString(set, "[\"c\",\"a\",\"c\",\"b\"]")));
        MatrixCursor cursor = new MatrixCursor(new String[] {"blob"});
        cursor.addRow(new Object[] {new byte[] {1, 2, 3}});
        cursor.addRow(new Object[] {new byte[] {4, 5, 6, 7, 8}});
        JoinedBlobsReader join = JoinedBlobsReader.INSTANCE;
        // The blobs of all rows are joined in row order: 3 bytes then 5 bytes give 8.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) join.apply(cursor));
        cursor.close();
        MatrixCursor empty = new MatrixCursor(new String[] {"blob"});
        // A cursor with no rows gives an empty array rather than null.
        assertEquals(0, ((byte[]) join.apply(empty)).length);
        empty.close();
    }

    @Test
    public void channelPieces() {
        List<Object> undelivered = new ArrayList<>(), senders = new ArrayList<>();
        // The lambda receives every element the channel cannot hand over, such as one left in a
        // suspended send when the channel is cancelled.
        RendezvousChannel<String> channel = new RendezvousChannel<>(e -> { undelivered.add(e); return Unit.INSTANCE; });
        Continuation<Unit> sender = cont(EmptyCoroutineContext.INSTANCE, senders);
        assertSame(SUSPENDED, channel.send("a", sender)); // rendezvous: waits for a receiver
        // The sender is already waiting, so receive takes a at once without suspending and resumes
        // the sender with Unit.
        assertEquals("a", channel.receive(cont(EmptyCoroutineContext.INSTANCE, new ArrayList<>())));
        assertEquals(asList(Unit.INSTANCE), senders);
        assertSame(SUSPENDED, channel.send("b", sender));
        // Cancelling while a send is pending gives b to the undelivered handler instead of to a
        // receiver.
        channel.cancel((java.util.concurrent.CancellationException) null);
        assertEquals(asList("b"), undelivered);
        List<Throwable> handled = new ArrayList<>();
        // Records every exception that reaches this context's handler; the node below is built on
        // this context so that its failure can be checked.
        CoroutineContext context = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, e) -> { handled.add(e); return Unit.INSTANCE; });
        List<Object> given = new ArrayList<>();
        // A send node carrying x, whose undelivered handler records the element and then throws.
        SendElementWithUndeliveredHandler<String> node = new SendElementWithUndeliveredHandler<>("x", new CancellableContinuationImpl<Unit>(cont(context, senders), 1),
                e -> { given.add(e); throw new IllegalStateException("boom"); });
        assertFalse(node.remove()); // never queued: nothing undelivered
        new LockFreeLinkedListHead().addLast(node);
        // Removing a queued node counts as an undelivered element, so the handler gets x. Its
        // exception is not thrown from remove; it is wrapped in UndeliveredElementException and
        // sent to the context's exception handler.
        assertTrue(node.remove());
        assertEquals(asList("x"), given);
        assertTrue(handled.get(0) instanceof UndeliveredElementException);
    }

    @Test
    public void changeAnimation() {
        View oldView = new View(RuntimeEnvironment.getApplication());
        ViewHolder oldHolder = new ViewHolder(oldView) { }, newHolder = new ViewHolder(new View(oldView.getContext())) { };
        List<String> finished = new ArrayList<>();
        ChangeItemAnimator animator = new ChangeItemAnimator() {
            @Override
            public void onChangeFinished(ViewHolder item, boolean oldItem) {
                // Evaluates (item == oldHolder) == oldItem, so ok means the flag matches the
                // holder that finished.
                finished.add(item == oldHolder == oldItem ? "ok" : "wrong");
            }
        };
        // A change from (0, 0) to (40, 80) returns true, which by RecyclerView's contract asks for
        // runPendingAnimations to be called.
        assertTrue(animator.animateChange(oldHolder, newHolder, 0, 0, 40, 80));
        animator.runPendingAnimations();
        boolean[] allDone = {false};
        // By RecyclerView's contract, the listener is called once every running and pending
        // animation has finished.
        assertTrue(animator.isRunning(() -> allDone[0] = true));
        float[] last = {0, 1};
        // View.animate returns the view's one ViewPropertyAnimator, which the change is already
        // running on, so this listener sees its frames. The values it records last come from the
        // final frame, before the end resets them.
        oldView.animate().setUpdateListener(a -> { last[0] = oldView.getTranslationY(); last[1] = oldView.getAlpha(); });
        // One second of main-looper time is enough for the whole change to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(last[0] == 80 && last[1] == 0); // moved and faded before the reset
        assertEquals(asList("ok", "ok"), finished);
        // Both holders have finished, the finished-listener has run, and no change is left in
        // changeAnimations.
        assertTrue(allDone[0] && !animator.isRunning() && animator.changeAnimations.isEmpty());
        // Once the change has ended, the old view's translation and alpha are put back.
        assertTrue(oldView.getTranslationY() == 0 && oldView.getAlpha() == 1);
        animator.animateChange(oldHolder, newHolder, 0, 0, 40, 80);
        animator.endAnimations(); // a pending change finishes at once
        // Two more finish calls, one per holder, bring the total to four.
        assertTrue(!animator.isRunning() && finished.size() == 4);
    }

    @Test
    public void storeRemovalAndLazyValues() throws Exception {
        ItemList list = new ItemList();
        // Items 1 and 2 make up the list the store works on.
        list.items.addAll(asList(new ListItem(1), new ListItem(2)));
        List<String> notes = new ArrayList<>();
        // Records each notification as id/change or as -data, so order and content can be compared
        // at the end.
        EntryStore store = new EntryStore(new EntryStore.Notifier() {
            public void notifyChanged(long id, int change) { notes.add(id + "/" + change); }
            public void notifyRemoved(Object data) { notes.add("-" + data); }
        });
        store.model.state = new EntryStore.State(new StoreContent(list));
        // The Unconfined scope runs removal inline on the test thread, so the returned job has
        // already completed when remove returns.
        RemovalChannel channel = new RemovalChannel(new ChannelBase.Owner(store, CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined())));
        assertTrue(channel.remove(new RemovedEntry(2, "two")).isCompleted());
        // The removed item leaves items and is kept in removed.
        assertTrue(list.items.size() == 1 && list.removed.get(0).id == 2);
        // A missing item is skipped, but both notifications still go out.
        new RemoveSuspendLambda(channel, new RemovalChannel.Node(new RemovedEntry(9, "nine")), null).invoke(null, null);
        assertEquals(1, list.items.size());
        // Each removal sends notifyChanged with the entry's id and code 2, then notifyRemoved with
        // its data, in that order.
        assertEquals(asList("2/2", "-two", "9/2", "-nine"), notes);
        int[] lookups = {0};
        // Each lookup returns the key, the size parameter and a running count, so the value shows
        // how many lookups happened: icon, 48 and 1 give icon481.
        ResultProvider provider = new ResultProvider((key, parameters) -> key + parameters.get("size") + ++lookups[0]);
        Lazy<?> lazy = LazyKt.lazy(new ResultFetcher(provider, new ResultSource("icon"), new FetchContext(Collections.singletonMap("size", "48"))));
        // Wrapping the fetcher in lazy starts no lookup yet.
        assertEquals(0, lookups[0]);
        lazy.getValue();
        // The second read still ends in 1, so the value was computed once and then cached.
        assertEquals("icon481", lazy.getValue());
        List<String> items = new ArrayList<>(asList("a"));
        ValueProvider source = new ValueProvider(null);
        IterableCallable callable = new IterableCallable(source);
        source.value = items; // read when called
        // The wrapper holds its own copy of the items: adding b to the source list afterwards
        // leaves the snapshot holding only a.
        ValueWrapper snapshot = (ValueWrapper) callable.call();
        items.add("b");
        assertEquals(asList("a"), snapshot.items);
    }
}
