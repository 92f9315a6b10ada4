/*
 * Converts dp and sp to whole pixels with the display's density or font-scaled density, rounded to
 * the nearest integer: 3 dp at density 1.5 is 4.5, which becomes 5.
 */
package com.elrorel.widget.supert;

import android.content.Context;

/** dp and sp to pixels, rounded. */
public class UiUtil {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
