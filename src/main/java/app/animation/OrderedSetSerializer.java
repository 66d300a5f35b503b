/*
 * Serializes and deserializes sets through kotlinx.serialization as a LinkedHashSet, so decoded
 * elements keep their encoded order. While decoding, builder or toBuilder creates the set, insert
 * adds each element, and toResult returns that same set.
 */
package app.animation;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.CollectionSerializer;
import kotlinx.serialization.internal.LinkedHashSetClassDesc;

public final class OrderedSetSerializer<E> extends CollectionSerializer {
   public final SerialDescriptor descriptor;

   public OrderedSetSerializer(KSerializer<E> serializer) {
      super(serializer);
      this.descriptor = new LinkedHashSetClassDesc(serializer.getDescriptor());
   }

   @Override
   public void insert(Object builder, int index, Object element) {
      ((LinkedHashSet)builder).add(element);
   }

   @Override
   public Object toBuilder(Object collection) {
      Set set = (Set)collection;
      // An existing LinkedHashSet is reused as it is, so decoding into it changes the caller's
      // set. Other sets are copied.
      LinkedHashSet builder = set instanceof LinkedHashSet ? (LinkedHashSet)set : null;
      if (builder == null) {
         builder = new LinkedHashSet(set);
      }

      return builder;
   }

   @Override
   public void checkCapacity(Object builder, int size) {
      // The cast only verifies the builder type.
      builder = (LinkedHashSet)builder;
   }

   @Override
   public int collectionSize(Object collection) {
      return ((Set)collection).size();
   }

   @Override
   public Object builder() {
      return new LinkedHashSet();
   }

   @Override
   public Iterator collectionIterator(Object collection) {
      return ((Set)collection).iterator();
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return this.descriptor;
   }

   @Override
   public int builderSize(Object builder) {
      return ((LinkedHashSet)builder).size();
   }

   @Override
   public Object toResult(Object builder) {
      // The builder itself is the result, with no copy.
      return (LinkedHashSet)builder;
   }
}
