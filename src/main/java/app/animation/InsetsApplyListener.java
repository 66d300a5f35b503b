/*
 * Lets a callback size a view from its insets against fixed starting values: the same two Rects go
 * to every call, so the callback can work from the originals each time, not from values it set
 * before.
 */
package app.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** Passes each insets dispatch on to a callback, with the padding and margin captured at setup. */
public final class InsetsApplyListener implements View.OnApplyWindowInsetsListener {
    private final Function4<? super View, ? super WindowInsetsWrapper, ? super Rect, ? super Rect, Unit> callback;
    private final Rect initialPadding;
    private final Rect initialMargin;

    public InsetsApplyListener(Function4<? super View, ? super WindowInsetsWrapper, ? super Rect, ? super Rect, Unit> callback,
            Rect initialPadding, Rect initialMargin) {
        this.callback = callback;
        this.initialPadding = initialPadding;
        this.initialMargin = initialMargin;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The Rects are the very objects given at construction; a callback that changes them
        // changes what later calls receive.
        callback.invoke(view, new WindowInsetsWrapper(insets), initialPadding, initialMargin);
        // Returned unchanged, so this listener consumes nothing and the view's children still
        // receive the insets.
        return insets;
    }
}
