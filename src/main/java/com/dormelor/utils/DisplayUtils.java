package com.dormelor.utils;

import android.content.Context;

/** Screen size and dp/px conversion. */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The same for whole dp (Kotlin callers pass Int literals, which Kotlin does not widen). */
    public static float dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    /** Scaled pixels to whole pixels, rounded. */
    public static int sp2px(Context context, int sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
