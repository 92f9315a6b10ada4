package com.elrorel.widget;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a GridLayoutManager only; the cast fails for any other layout manager. Nothing draws
 * with mPaint.
 */
public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    private int space;  //间距
    private Paint mPaint; //画笔
    private int color;  //分割线的颜色
    private boolean showHorizontalMargin;

    public RecycleViewItemDecoration() {
        this(1); //默认间隔1px
    }

    public RecycleViewItemDecoration(int space) {
        this(space, 0);//默认透明
    }

    public RecycleViewItemDecoration(int space, int color) {
        // Only this constructor and the four-argument one set showHorizontalMargin.
        this.showHorizontalMargin = true;
        this.space = space;
        this.color = color;
        initPaint();
    }

    public RecycleViewItemDecoration(int space, int color, boolean horizontalMargin) {
        this.space = space;
        this.color = color;
        this.showHorizontalMargin = horizontalMargin;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    /**
     * 设置itemView 的间隔
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();//获取布局

        int childCount = parent.getChildCount();//获取child个数
        int spanCount = layoutManager.getSpanCount();//获取列数
        // Each column gives up the same total width, and two columns next to each other add up
        // to one full space.
        // The loop body depends only on view, so every pass writes the same offsets.
        for (int i = 0; i < childCount; i++) {
            //获取此children的位置
            int position = parent.getChildAdapterPosition(view);
            if (position < spanCount) { //如果是第一行,只设置左右间隔
                // With the flag off, the first row keeps whatever outRect already held.
                if (showHorizontalMargin) {
                    int column = position % spanCount;
                    // Offsets come from the column alone; with spanCount 1 every item matches
                    // column 0, so it gets no side spacing.
                    if (column == 0) {
                        outRect.set(0, 0, space - space / spanCount, 0);
                    } else if (column == spanCount - 1) {//如果是最后一列
                        outRect.set(column * space / spanCount, 0, 0, 0);
                    } else {
                        outRect.set(column * space / spanCount, 0, space - (column + 1) * space / spanCount, 0);
                    }
                }
            } else { //其余不是第一行的,设置顶部和左右间隔
                int column = position % spanCount;
                if (column == 0) { //如果是第一列,左侧不留间隔
                    outRect.set(0, space, space - space / spanCount, 0);
                } else if (column == spanCount - 1) {
                    outRect.set(column * space / spanCount, space, 0, 0);
                } else {
                    outRect.set(column * space / spanCount, space, space - (column + 1) * space / spanCount, 0);
                }
            }
        }

    }
}
