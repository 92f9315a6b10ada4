/*
 * Stand-in for a class of the support library (com.android.support, left out of the build beside AndroidX) that
 * SmartRefreshLayout 2.0.5 (io.github.scwang90, published un-jetified) calls: it hands on to the AndroidX class that
 * the jetifier maps it to.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
