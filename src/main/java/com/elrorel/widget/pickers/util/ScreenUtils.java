/*
 * Reads the screen's current width and height in pixels from the context's display metrics.
 */
package com.elrorel.widget.pickers.util;

import android.content.Context;

/** Screen size in pixels. */
public class ScreenUtils {

    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
