/*
 * Converts sizes with the current display density and reads the screen size from the same display
 * metrics.
 */
package com.elrorel.utils;

import android.content.Context;

/** dp/px conversion (rounded to whole pixels) and screen size. */
public class DPUtil {

    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, float px) {
        // The inverse: 28 px at density 2.75 is about 10.18, which rounds to 10 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
