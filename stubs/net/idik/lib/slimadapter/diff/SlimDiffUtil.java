package net.idik.lib.slimadapter.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/** Stand-in for SlimAdapter's SlimDiffUtil (net.idik:slimadapter, not served): a DiffUtil.Callback over two lists that asks a Callback to compare items. */
public class SlimDiffUtil extends DiffUtil.Callback {
    private final List<?> oldData;
    private final List<?> newData;
    private final Callback callback;

    public SlimDiffUtil(List<?> oldData, List<?> newData, Callback callback) {
        this.oldData = oldData;
        this.newData = newData;
        this.callback = callback;
    }

    @Override
    public int getOldListSize() {
        return oldData == null ? 0 : oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData == null ? 0 : newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return callback.areItemsTheSame(oldData.get(oldItemPosition), newData.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return callback.areContentsTheSame(oldData.get(oldItemPosition), newData.get(newItemPosition));
    }

    /** Compares an old item with a new one. */
    public interface Callback {
        boolean areItemsTheSame(Object oldItem, Object newItem);

        boolean areContentsTheSame(Object oldItem, Object newItem);
    }
}
