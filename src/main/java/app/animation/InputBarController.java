/*
 * Holds the input bar's text field so other code can read and edit it directly.
 */
package app.animation;

import android.widget.EditText;

/** Controls the home screen's input bar through its text field. */
public final class InputBarController {
    public final EditText textField;

    public InputBarController(EditText textField) {
        this.textField = textField;
    }
}
