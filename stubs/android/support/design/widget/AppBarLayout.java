/*
 * Stand-in for a support-library class (com.android.support, left out of the build beside AndroidX) that
 * SmartRefreshLayout 2.0.5 (published un-jetified) tests views and contexts against with instanceof. The app's are the
 * AndroidX ones, so the tests answer false, as without the support library.
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (layout, offset) -> listener.onOffsetChanged(this, offset));
    }
}
