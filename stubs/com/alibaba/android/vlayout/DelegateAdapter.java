package com.alibaba.android.vlayout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for vlayout's DelegateAdapter (com.alibaba.android:vlayout, not served): one RecyclerView adapter made
 * of several sub-adapters shown one after another. Positions and view types are mapped to the sub-adapter that
 * owns them, and a change in any sub-adapter refreshes the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    /** global view type -> {adapter index, local view type} */
    private final SparseArray<int[]> types = new SparseArray<>();
    private final RecyclerView.AdapterDataObserver childObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The sub-adapter's onCreateLayoutHelper is never called in this stub, so the LayoutHelper it
     * returns has no effect; vlayout's DelegateAdapter gathers each sub-adapter's helper and
     * passes them to the VirtualLayoutManager, which lays that section out with it.
     */
    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(childObserver);
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    /** {adapter index, position inside it} of a global position. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int n = adapters.get(i).getItemCount();
            if (position < start + n) {
                return new int[]{i, position - start};
            }
            start += n;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int local = adapters.get(at[0]).getItemViewType(at[1]);
        for (int i = 0; i < types.size(); i++) {
            int[] t = types.valueAt(i);
            if (t[0] == at[0] && t[1] == local) {
                return types.keyAt(i);
            }
        }
        int global = types.size();
        types.put(global, new int[]{at[0], local});
        return global;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] t = types.get(viewType);
        return adapters.get(t[0]).onCreateViewHolder(parent, t[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    /** Stand-in for DelegateAdapter.Adapter: a sub-adapter that names the LayoutHelper of its section. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
