// Stands in for com.google.android.material.floatingactionbutton.FloatingActionButton (Material
// Components): material's resources carry values-v31/v34 folders that Debian's aapt (API 29)
// cannot link, and it needs the appcompat chain. Its one caller only inflates and tints it.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A plain ImageButton, without Material's circular background and elevation shadow.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
