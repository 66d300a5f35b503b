package app.animation;

import android.view.View;

public final class OpenUrlAction extends ArityFunction implements BinaryFunction {
   public final String url;

   public OpenUrlAction(String url) {
      // Arity 2 matches invoke(holder, view).
      super(2);
      this.url = url;
   }

   @Override
   public Object invoke(Object holder, Object view) {
      // The holder must be a LinkHolder. Only its context is used to open the URL.
      BaseHolder linkHolder = (LinkHolder)holder;
      View clickedView = (View)view;
      CustomTabLauncher.openUrl(linkHolder.context, this.url);
      return EmptyResult.INSTANCE;
   }
}
