/*
 * Builds the Look screen's preview of a desktop item. PreviewHolder finds or inflates the item's
 * views inside a frame and reports focus through TargetCallbacks, and PreviewPainter fills those
 * views from a PreviewShape. A frame that already holds preview_item is reused, so repeated
 * holders for one frame share one view instead of stacking copies. IconShapes holds the chosen
 * shape and decodes icon bytes.
 */
package app.animation

import android.content.ComponentName
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import java.util.concurrent.atomic.AtomicReference

/** The app the Look screen previews: the launcher's own entry (manifest package dralalio.launcher). */
object PreviewApp {
    val component = ComponentName("dralalio.launcher", "dralalio.launcher.ui.HomeActivity")
}

object DialogMatcher {
    fun log(message: String, value: Any?) {
        // Writes message and value joined with no separator, at debug level; a null value prints
        // as null.
        Log.d("DialogMatcher", message + value)
    }
}

object IconShapes {
    /** The chosen icon shape as SVG path data; null while the icons keep their own shapes. */
    val currentShapePath = AtomicReference<String?>(null)

    /** Decodes icon bytes (PNG and the like); null when there are none or they don't decode. */
    fun render(bytes: ByteArray?): Drawable? =
        bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.let { BitmapDrawable(Resources.getSystem(), it) }
}

interface TargetCallbacks {
    fun onTargetSelected(holder: TargetAdapter.TargetHolder?, view: View?)
    fun onTargetDeselected(holder: TargetAdapter.TargetHolder?, view: View?)
}

object TargetAdapter {
    /** The view of one target (a place an item can go). */
    open class TargetHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/**
 * The views of a desktop item in [frame], inflated there on first use with the launcher's theme;
 * focusing the item selects it as a target.
 */
class PreviewHolder(appContainer: AppContainer, callbacks: TargetCallbacks, frame: ViewGroup) :
    TargetAdapter.TargetHolder(
        frame.findViewById(R.id.preview_item)
            ?: LayoutInflater.from(ContextThemeWrapper(frame.context, appContainer.appTheme.themeResId))
                .inflate(R.layout.preview_item, frame, false).also(frame::addView)
    ) {
    /**
     * The layout must contain both views; a missing one fails here, since findViewById's null
     * can't fill a non-null property.
     */
    val icon: ImageView = itemView.findViewById(R.id.preview_icon)
    val label: TextView = itemView.findViewById(R.id.preview_label)

    init {
        // Set on the item view, so both gaining and losing focus reach the callbacks with this
        // holder and the view.
        itemView.setOnFocusChangeListener { view, focused ->
            if (focused) callbacks.onTargetSelected(this, view) else callbacks.onTargetDeselected(this, view)
        }
    }
}

/** Paints a desktop item into a PreviewHolder: its icon (the default one until loaded) and label. */
class PreviewPainter(private val appContainer: AppContainer, private val shape: PreviewShape, private val icon: Drawable?) {
    /**
     * Read only in attach, so a change shows at the next attach.
     */
    private var hideLabels = false

    fun setHideLabels(hide: Boolean) {
        hideLabels = hide
    }

    fun attach(holder: PreviewHolder) {
        // With no icon passed in, the package manager's default activity icon is shown instead.
        holder.icon.setImageDrawable(icon ?: appContainer.context.packageManager.defaultActivityIcon)
        holder.icon.contentDescription = shape.label
        holder.label.text = shape.label
        // GONE rather than INVISIBLE, so a hidden label takes up no space.
        holder.label.visibility = if (hideLabels) View.GONE else View.VISIBLE
    }
}
