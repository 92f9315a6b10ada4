package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (com.android.support:support-v4, left out of the build beside AndroidX): SmartRefreshLayout 2.0.5 is built against it; this hands on to AndroidX (the work a build's Jetifier pass would give it).
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
