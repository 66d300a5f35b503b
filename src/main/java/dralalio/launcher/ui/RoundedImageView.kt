/*
 * Clips an ImageView's drawing to a rounded rectangle rebuilt whenever the view's size changes.
 */
package dralalio.launcher.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/** An ImageView with rounded corners (radius 16dp). */
class RoundedImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    /**
     * At density 2, 32 pixels.
     */
    private val radius = 16 * resources.displayMetrics.density
    private val clip = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // reset drops the old rectangle so a resize doesn't add a second shape.
        clip.reset()
        clip.addRoundRect(0f, 0f, w.toFloat(), h.toFloat(), radius, radius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // save and restore keep the clip from outliving this draw.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
