/*
 * Wraps a provider's current value in a new ValueWrapper each time call runs, and throws a
 * NullPointerException if the provider is null.
 */
package app.animation;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class IterableCallable implements Callable {
   public final ValueProvider provider;

   public IterableCallable(ValueProvider provider) {
      this.provider = provider;
   }

   @Override
   public final Object call() {
      ValueProvider currentProvider = this.provider;
      Objects.requireNonNull(currentProvider);
      return new ValueWrapper(currentProvider.value);
   }
}
