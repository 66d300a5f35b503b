/*
 * Filters a Kotlin Sequence lazily: each iterator pulls elements from the wrapped sequence one at
 * a time and yields only those that the predicate rejects. The predicate runs once for each source
 * element that is consumed, and only while hasNext or next is looking ahead.
 */
package app.animation;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class FilteringSequence<T> implements Sequence<T> {
   public final Sequence<T> sequence;
   public final Function1<T, Boolean> predicate;

   public FilteringSequence(Sequence<? extends T> sequence, boolean include, Function1<? super T, Boolean> predicate) {
      this.sequence = (Sequence<T>)sequence;
      this.predicate = (Function1<T, Boolean>)predicate;
   }

   @Override
   public Iterator<T> iterator() {
      return new FilteringIterator<>(this);
   }

   // Yields the elements that the predicate rejects.
   public static final class FilteringIterator<T> implements Iterator<T>, KMappedMarker {
      public final Iterator<T> iterator;
      // -1: not computed yet, 0: exhausted, 1: next item ready
      public int nextState;
      public T nextItem;
      public final FilteringSequence<T> sequence;

      public FilteringIterator(FilteringSequence<T> sequence) {
         this.sequence = sequence;
         this.iterator = sequence.sequence.iterator();
         this.nextState = -1;
      }

      /**
       * Reads ahead to the next rejected element and caches it with state 1, or sets state 0 when
       * the source runs out. An empty source goes straight to state 0.
       */
      public final void calcNext() {
         while(this.iterator.hasNext()) {
            T item = this.iterator.next();
            if (!this.sequence.predicate.invoke(item).booleanValue()) {
               this.nextItem = item;
               this.nextState = 1;
               return;
            }
         }

         this.nextState = 0;
      }

      @Override
      public boolean hasNext() {
         // Repeated hasNext calls reuse the cached state and do not consume more source elements.
         if (this.nextState == -1) {
            this.calcNext();
         }

         return this.nextState == 1;
      }

      @Override
      public T next() {
         if (this.nextState == -1) {
            this.calcNext();
         }

         // When the sequence is exhausted, next throws. Otherwise the cached item is handed out.
         if (this.nextState == 0) {
            throw new NoSuchElementException();
         } else {
            T item = this.nextItem;
            // Clearing the item drops the reference to it. Resetting the state to -1 makes the
            // next call look ahead again.
            this.nextItem = null;
            this.nextState = -1;
            return item;
         }
      }

      @Override
      public void remove() {
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }
}
