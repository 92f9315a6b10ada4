package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat (com.android.support:support-v4, left out of the build beside AndroidX): SmartRefreshLayout 2.0.5 is built against it; this hands on to AndroidX (the work a build's Jetifier pass would give it).
 */
public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
