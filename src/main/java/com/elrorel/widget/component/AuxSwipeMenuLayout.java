/*
 * Watches the row's horizontal scroll offset to tell when the swipe menu is revealed. It reports
 * only changes between open and closed to an optional listener.
 */
package com.elrorel.widget.component;

import android.content.Context;
import android.util.AttributeSet;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/** A swipe-menu row that tells its listener when the menu opens and when it closes again. */
public class AuxSwipeMenuLayout extends SwipeMenuLayout {

    public interface SwipeMenuStateListener {
        void onStateChanged(boolean isOpen);
    }

    private SwipeMenuStateListener listener;
    /**
     * The last state reported. It starts closed, so the first scroll past zero reports open.
     */
    private boolean open;

    public AuxSwipeMenuLayout(Context context) {
        super(context);
    }

    public AuxSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuStateListener(SwipeMenuStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any positive offset counts as open, even a partial drag of 5px; an offset of 0 counts as
        // closed.
        boolean nowOpen = l > 0;
        if (nowOpen != open) {
            open = nowOpen;
            if (listener != null) {
                listener.onStateChanged(open);
            }
        }
    }
}
