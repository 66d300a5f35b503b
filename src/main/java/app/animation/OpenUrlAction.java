/*
 * Click-style callback that opens its stored URL through CustomTabLauncher, using the context of
 * the holder it receives.
 */
package app.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OpenUrlAction extends Lambda implements Function2 {
   public final String url;

   public OpenUrlAction(String url) {
      super(2);
      this.url = url;
   }

   @Override
   public Object invoke(Object holder, Object view) {
      // The holder must be a LinkHolder or a ClassCastException occurs. The view argument is
      // ignored.
      BaseHolder linkHolder = (LinkHolder)holder;
      CustomTabLauncher.openUrl(linkHolder.context, this.url);
      return Unit.INSTANCE;
   }
}
