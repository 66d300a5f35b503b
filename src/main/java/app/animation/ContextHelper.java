/*
 * A static shorthand for reading a colour resource from a context, resolved against that context's
 * theme.
 */
package app.animation;

import android.content.Context;

public final class ContextHelper {
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
