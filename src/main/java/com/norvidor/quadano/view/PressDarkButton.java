/*
 * Darkens the button's background while it is pressed by painting a translucent black layer over
 * it, and removes that layer on release.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

/** A button that shows darker while it is pressed. */
public class PressDarkButton extends Button {

    public PressDarkButton(Context context) {
        super(context);
    }

    public PressDarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A button with no background gets no tint.
        if (getBackground() != null) {
            if (pressed) {
                // Alpha 0x60 is about 38% black; SRC_ATOP paints only where the background already
                // has pixels, so transparent corners stay clear.
                getBackground().setColorFilter(Color.argb(0x60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            } else {
                getBackground().clearColorFilter();
            }
        }
    }
}
