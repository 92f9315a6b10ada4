/*
 * Shows a single item built from one data object in a vlayout section. register stores the layout
 * id and the Converter; onCreateViewHolder inflates that layout and lets the converter init the
 * new holder, and onBindViewHolder hands data to convert. The LayoutHelper given to the
 * constructor or create is what vlayout receives from onCreateLayoutHelper.
 */
package quick.vlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import quick.adapter.recycler.AdapterHelper;

/**
 * just convert data to view
 */
public  class QuickVAdapter<T> extends DelegateAdapter.Adapter<AdapterHelper> {
    public LayoutHelper helper;
    private int layoutResId;
    private LayoutInflater inflater;
    public T data;
    Converter<T> converter;

    /**
     * create sets no layout id, so register must supply one before onCreateViewHolder runs.
     */
    public static QuickVAdapter create(LayoutHelper helper) {
        QuickVAdapter adapter = new QuickVAdapter();
        adapter.helper = helper;
        return adapter;
    }

    public void setData(T data) {
        this.data = data;
    }

    public QuickVAdapter() {

    }

    public QuickVAdapter(LayoutHelper helper, int layoutResId) {
        this.layoutResId = layoutResId;
        this.helper = helper;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, so the item is bound even while data is still null.
        return 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(AdapterHelper holder, int position) {
        // Tags the item view with its position, which is 0 since there is only one item.
        holder.itemView.setTag(position);

        if (converter != null) {
            converter.convert(holder, data, position);
        }
    }

    //generator new view holder by layout resource id
    @SuppressWarnings("unchecked")
    @Override
    public AdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built from the first parent's context and then reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View item = inflater.inflate(layoutResId, parent, false);
        AdapterHelper helper = new AdapterHelper(item);
        if (converter != null) {

            converter.init(helper);
        }
        return helper;
    }


    public QuickVAdapter<T> register(int layoutResId, Converter<T> converter) {
        this.layoutResId = layoutResId;
        this.converter = converter;
        return this;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }
}
