/*
 * Shows a URL as a view's text and wires the view's click to an OpenUrlAction made once for that
 * URL.
 */
package app.animation;

import android.widget.TextView;

/** Holds a view that shows a link; clicking it opens the link (OpenUrlAction). */
public class LinkHolder extends BaseHolder {
    public LinkHolder(TextView view, String url) {
        super(view);
        view.setText(url);
        OpenUrlAction action = new OpenUrlAction(url);
        view.setOnClickListener(clicked -> action.invoke(this, clicked));
    }
}
