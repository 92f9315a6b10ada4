package com.elrorel.widget.banner.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.utils.DPUtil;

/**
 * Leaves a gap of the given dp after each item of a vertical list (at the right of each item of a
 * horizontal one); with firstEdge the first item gets a gap before it too: the same gap, or edgeDp.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int margin;
    private final boolean firstEdge;
    private final int edge;

    public MarginDecoration(Context context, int marginDp) {
        this(context, marginDp, false);
    }

    public MarginDecoration(Context context, int marginDp, boolean firstEdge) {
        this(context, marginDp, firstEdge, marginDp);
    }

    public MarginDecoration(Context context, int marginDp, boolean firstEdge, int edgeDp) {
        this.margin = DPUtil.dp2px(context, marginDp);
        this.firstEdge = firstEdge;
        this.edge = DPUtil.dp2px(context, edgeDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        boolean first = firstEdge && parent.getChildAdapterPosition(view) == 0;
        if (parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.right = margin;
            if (first) {
                outRect.left = edge;
            }
            return;
        }
        outRect.bottom = margin;
        if (first) {
            outRect.top = edge;
        }
    }
}
