package app.animation;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/** View helpers in the manner of androidx ViewCompat. */
public final class ViewCompatHelper {
    /** Counter for generated view ids, as in ViewCompat. */
    public static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    private ViewCompatHelper() {
    }

    public static final class Impl {
        private Impl() {
        }

        public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
            view.setOnApplyWindowInsetsListener(listener);
        }
    }
}
