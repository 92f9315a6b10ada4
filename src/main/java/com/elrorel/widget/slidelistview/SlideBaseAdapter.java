package com.elrorel.widget.slidelistview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Rows for a SlideListView: the front layout fills the row; the left and right back layouts
 * (0 for none) sit beside it and show when the row is swiped sideways.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {

    protected final Context mContext;

    public SlideBaseAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    /** A row holding the front view and its back views; children are found with findViewById. */
    protected View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        View left = getLeftBackViewId(position) == 0 ? null : inflater.inflate(getLeftBackViewId(position), row, false);
        if (left != null) {
            row.addView(left);
        }
        View front = inflater.inflate(getFrontViewId(position), row, false);
        row.addView(front, new LinearLayout.LayoutParams(width, front.getLayoutParams().height));
        if (getRightBackViewId(position) != 0) {
            row.addView(inflater.inflate(getRightBackViewId(position), row, false));
        }
        SlideRow slide = new SlideRow(mContext, left);
        slide.addView(row);
        return slide;
    }

    /** A row that scrolls sideways and rests on its front view; a plain tap is its list's item click. */
    static class SlideRow extends HorizontalScrollView {
        private final View left;
        private final GestureDetector taps;

        SlideRow(Context context, View left) {
            super(context);
            this.left = left;
            setHorizontalScrollBarEnabled(false);
            taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    int position = list.getPositionForView(SlideRow.this);
                    return list.performItemClick(SlideRow.this, position, list.getItemIdAtPosition(position));
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            taps.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }

        void close() {
            scrollTo(left == null ? 0 : left.getWidth(), 0);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (changed) {
                close();
            }
        }
    }
}
