/*
 * Draws a scrollbar handle: after the normal drawing, an outline inset by half its stroke and a
 * centred dot whose radius is a quarter of the width.
 */
package dralalio.launcher.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The handle of the app list's scrollbar: its tinted background, a grip dot drawn with
 * {@link #indicator} and an outline in {@link #secondaryColor}.
 */
public class ScrollbarHandle extends View {
    public final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int secondaryColor;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScrollbarHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        // One density-independent pixel: 2 pixels at density 2.
        outline.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half keeps the whole outline inside the
        // view.
        float half = outline.getStrokeWidth() / 2;
        outline.setColor(secondaryColor);
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, outline);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 4f, indicator);
    }
}
