package com.elrorel.widget.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** A list whose rows (from a SlideBaseAdapter) swipe sideways to show their back views. */
public class SlideListView extends ListView {

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts every open row back on its front view at once. */
    public void closeDirect() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SlideBaseAdapter.SlideRow) {
                ((SlideBaseAdapter.SlideRow) child).close();
            }
        }
    }
}
