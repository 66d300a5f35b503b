/*
 * Kotlin extensions on Context that read theme attributes through MiscUtilsKt with a fresh
 * TypedValue on each call.
 */
package app.animation

import android.content.Context
import android.util.TypedValue

/** The data of theme attribute [attr], references resolved (e.g. a colour). */
fun Context.resolveAttributeData(attr: Int): Int = MiscUtilsKt.resolveAttributeData(this, attr, TypedValue(), true, 0)

/**
 * Theme attribute [attr] in pixels: a dimension converted, or a plain float (the format of
 * android:shadowRadius and the like, which are pixels) as it is.
 */
fun Context.resolveDimensionAttr(attr: Int): Float {
    val value = TypedValue()
    val pixels = MiscUtilsKt.resolveDimensionAttr(this, attr, value, true, 0)
    // The call fills value, so its type decides: a float attribute returns its raw number,
    // anything else the converted pixels.
    return if (value.type == TypedValue.TYPE_FLOAT) value.float else pixels
}
