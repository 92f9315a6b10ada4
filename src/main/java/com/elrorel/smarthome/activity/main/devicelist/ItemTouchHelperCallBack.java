/*
 * Lets the user reorder items by dragging in any direction while disabling swipe gestures. On each
 * drag step onMove shifts the item inside the given list and then tells the adapter, so the list
 * passed in must be the very list the adapter displays.
 */
package com.elrorel.smarthome.activity.main.devicelist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback {
    private RecyclerView.Adapter adapter;


    private List list;

    public ItemTouchHelperCallBack(RecyclerView.Adapter adapter, List list) {
        this.adapter = adapter;
        this.list = list;
    }


    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 上下左右都可拖动，不支持滑动删除
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With zero swipe flags the helper never starts a swipe, so the empty onSwiped below has
        // no work.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        //获取起始位置和目标位置
        int fromPosition = viewHolder.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();

        //界面显示的list和真实的数据源一致，只有一个list，所以这里交换数据，动态数据，交换数据源是关键
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }


        //通知更新
        adapter.notifyItemMoved(fromPosition, toPosition);

        // True confirms the move, so dragging continues from the new slot.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
