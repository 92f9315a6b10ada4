package net.idik.lib.slimadapter.diff;

/** Stand-in for SlimAdapter's DefaultDiffCallback (net.idik:slimadapter, not served): items and contents are the same when equals() says so. */
public class DefaultDiffCallback implements SlimDiffUtil.Callback {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }
}
