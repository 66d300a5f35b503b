package app.animation;

import android.content.Context;

public final class ContextHelper {
    /** Lock object for shared context state. */
    public static final Object lock = new Object();

    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
