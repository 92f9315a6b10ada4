/*
 * Adapts one row layout as a section of a vlayout DelegateAdapter page. The page's positions are
 * global, but convert and the OnItemClickListener get positions counted from this section's first
 * row. onBindViewHolder computes the section's offset, and the click handler subtracts it.
 */
package quick.vlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.OnItemClickListener;

/**
 * RecyclerAdapter's twin for a section of a DelegateAdapter page: one row layout filled by
 * convert(); setData replaces the rows (the caller's list is kept) and redraws.
 */
public abstract class VRecyclerAdapter<T> extends DelegateAdapter.Adapter<AdapterHelper> {

    private final int layoutId;
    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Global position of this section's first row. It is refreshed on every bind, so it follows
     * sections added or removed above this one.
     */
    private int sectionStart;

    public VRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void convert(AdapterHelper helper, T item, int position);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LayoutHelper();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Redraws the whole section. The given list becomes the adapter's list itself, so changes
        // made to it afterwards show up after the next redraw.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AdapterHelper helper = new AdapterHelper(view);
        helper.mLayoutId = layoutId;
        view.setOnClickListener(v -> {
            // getAdapterPosition counts over the whole page. NO_POSITION, for a row being removed,
            // is skipped.
            int position = helper.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // Converts to this section's own position. For example, a global 9 with
                // sectionStart 5 gives the listener 4.
                onItemClickListener.onItemClick(v, position - sectionStart);
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHelper helper, int position) {
        // Layout position minus local position gives the offset. For example, local row 2 bound at
        // global 7 gives sectionStart 5.
        sectionStart = helper.getLayoutPosition() - position;
        convert(helper, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
