/*
 * Opens a URL in a view intent that carries the extras a Custom Tabs browser recognizes: slide
 * enter and exit animations, an opaque toolbar color, hiding of the URL bar, instant apps and a
 * share-state setting. Failures are reported to the user as toasts rather than thrown.
 */
package app.animation;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import dralalio.launcher.R;

public final class CustomTabLauncher {
   public static final void openUrl(Context context, String url) {
      Intent intent = new Intent("android.intent.action.VIEW");
      Bundle startAnimation = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_bottom, R.anim.slide_out_top).toBundle();
      intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_top, R.anim.slide_out_bottom).toBundle());
      // ORing with 0xff000000 sets the alpha byte to full, so the toolbar color is always fully
      // opaque.
      int toolbarColor = ContextHelper.getColor(context, R.color.niagara_dark_blue) | 0xff000000;

      Bundle colorExtras = new Bundle();
      colorExtras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);

      intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
      // The intent is new, so this branch always runs. The SESSION key being present, even with a
      // null binder, is what marks the intent as a Custom Tabs request.
      if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
         Bundle sessionExtras = new Bundle();
         sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null);
         intent.putExtras(sessionExtras);
      }

      intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
      intent.putExtras(new Bundle());
      intent.putExtras(colorExtras);
      intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
      MiscUtilsKt.addNewTaskFlags(intent, false);

      // Parsing the URL inside the try means that a parse error or any launch error is also
      // reported as a toast.
      try {
         intent.setData(Uri.parse(url));
         context.startActivity(intent, startAnimation);
      } catch (ActivityNotFoundException e) {
         ToastHelper.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
      } catch (Exception e) {
         MiscUtilsKt.showErrorToast(e, context, null, 2);
      }
   }
}
