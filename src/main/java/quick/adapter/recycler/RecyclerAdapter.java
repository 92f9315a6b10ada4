package quick.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of one row layout: convert() fills each row; setData replaces the list (the caller's list
 * is kept, so getData() shows later changes to it) and redraws; a tap on a row goes to the
 * OnItemClickListener with the row's position.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<AdapterHelper> {

    private final int layoutId;
    protected List<T> data;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(int layoutId) {
        this(layoutId, null);
    }

    public RecyclerAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(AdapterHelper helper, T item, int position);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Appends the items (the next page of a paged list) and shows them. */
    public void addData(List<T> items) {
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void clear() {
        data.clear();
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
            int position = helper.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHelper helper, int position) {
        convert(helper, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
