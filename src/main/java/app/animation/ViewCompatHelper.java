/*
 * Non-instantiable holder whose Impl forwards straight to the platform View method.
 */
package app.animation;

import android.view.View;

/** View helpers in the manner of androidx ViewCompat. */
public final class ViewCompatHelper {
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
