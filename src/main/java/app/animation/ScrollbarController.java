/*
 * Holds the scrollbar handle view, set once; it has no other state or behaviour.
 */
package app.animation;

import dralalio.launcher.scrollbar.ScrollbarHandle;

/** Controls the home screen's scrollbar through its handle. */
public final class ScrollbarController {
    public final ScrollbarHandle handle;

    public ScrollbarController(ScrollbarHandle handle) {
        this.handle = handle;
    }
}
