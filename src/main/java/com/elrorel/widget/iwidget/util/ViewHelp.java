/*
 * A static wrapper that passes the drawable to View.setBackground.
 */
package com.elrorel.widget.iwidget.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Sets a view's background drawable. */
public class ViewHelp {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
