/*
 * Adds a fixed pixel gap after every item except the last of a RecyclerView. The gap goes on the
 * right when the layout manager is a horizontal LinearLayoutManager and at the bottom otherwise.
 * It is converted from dp once, at construction.
 */
package com.elrorel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.utils.DPUtil;

/** A gap of the given dp between the items of a linear list, along the list's direction. */
public class RecyclerViewLinearDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RecyclerViewLinearDecoration(Context context, int spaceDp) {
        // Stored in pixels so that getItemOffsets does no conversion for each item.
        this.space = DPUtil.dp2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // No gap is added after the last item or for a view without an adapter position; with 5
        // items, positions 0 to 3 get the gap and 4 gets none.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager, or none at all, is treated as vertical.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
