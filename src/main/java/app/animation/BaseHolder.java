/*
 * A RecyclerView holder that takes its item view's context once, at construction, so subclasses
 * can use it without going back through the view.
 */
package app.animation;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list holder that keeps its view's context for the actions its view runs. */
public class BaseHolder extends RecyclerView.ViewHolder {
    public final Context context;

    public BaseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }
}
