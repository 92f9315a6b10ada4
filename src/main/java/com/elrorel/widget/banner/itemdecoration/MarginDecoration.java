package com.elrorel.widget.banner.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.utils.DPUtil;

/**
 * Leaves a gap of the given dp after each item of a vertical list; with firstEdge the first item
 * gets the same gap above it.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int margin;
    private final boolean firstEdge;

    public MarginDecoration(Context context, int marginDp) {
        this(context, marginDp, false);
    }

    public MarginDecoration(Context context, int marginDp, boolean firstEdge) {
        this.margin = DPUtil.dp2px(context, marginDp);
        this.firstEdge = firstEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = margin;
        if (firstEdge && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = margin;
        }
    }
}
