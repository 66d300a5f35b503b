/*
 * Forwards clicks to a Kotlin lambda, and colours the span with the theme's accent attribute when
 * that attribute resolves to a colour.
 */
package app.animation;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import kotlin.jvm.functions.Function1;

/** A clickable span that calls its callback with the clicked view and is drawn in the theme's accent colour. */
public final class ClickableTextSpan extends ClickableSpan {
    private final Function1<? super View, ?> onClick;
    private final Context context;

    public ClickableTextSpan(Function1<? super View, ?> onClick, Context context) {
        this.onClick = onClick;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        onClick.invoke(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The base call applies the link colour and underline; the accent colour set below then
        // overrides only the colour.
        super.updateDrawState(paint);
        TypedValue value = new TypedValue();
        // Passing true follows resource references. A result whose type falls outside the colour
        // int range, such as a file reference, leaves the link colour from the base call.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            paint.setColor(value.data);
        }
    }
}
