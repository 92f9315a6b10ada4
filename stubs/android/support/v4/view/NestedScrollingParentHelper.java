package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's NestedScrollingParentHelper (com.android.support:support-v4, left out of the build beside AndroidX): SmartRefreshLayout 2.0.5 is built against it; this hands on to AndroidX (the work a build's Jetifier pass would give it).
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
