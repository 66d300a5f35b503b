/*
 * Adapts a Kotlin callback into a TextView editor-action listener that reacts only to the one IME
 * action id fixed at construction.
 */
package app.animation;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs a callback when the editor reports the given IME action, and consumes that action. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    private final int actionId;
    private final Function0<Unit> callback;

    public EditorActionListener(int actionId, Function0<Unit> callback) {
        this.actionId = actionId;
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action id returns false, so the TextView goes on to its default handling for
        // that action.
        if (actionId != this.actionId) {
            return false;
        }
        callback.invoke();
        return true;
    }
}
