/*
 * Static toast helper with separate contexts for the text and for the toast.
 */
package app.animation;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    /** Shows the text of {@code textRes} (resolved from {@code context}) as a toast on {@code toastContext}. */
    public static void showToast(Context context, int textRes, Context toastContext, int duration) {
        // getText keeps any styling of the string resource.
        Toast.makeText(toastContext, context.getText(textRes), duration).show();
    }
}
