/*
 * Shows a list as one vlayout section, with one item per element of data and every item using the
 * same layout. register stores that layout id and a Converter. The converter's init sets up each
 * new holder, and its convert fills a holder with the element at the bound position. getItemCount
 * and getItem read the same list, which setData replaces.
 */
package quick.vlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;

/**
 * List Adapter for VLayout
 */
public class QuickVListAdapter<E> extends DelegateAdapter.Adapter<AdapterHelper> {
    protected LayoutHelper helper;
    protected int layoutResId;
    /**
     * store all layout and converter
     */
    private Map<Type, Converter> creators = new HashMap<>();
    /**
     * store all data
     */
    protected List<E> data;
    protected LayoutInflater inflater;
    Converter<E> converter;


    public void setData(List<E> data) {
        this.data = data;
    }

    /**
     * The raw-typed instance from create has no layout id until register is called.
     */
    public static QuickVListAdapter create(LayoutHelper helper) {
        QuickVListAdapter adapter = new QuickVListAdapter();
        adapter.helper = helper;
        return adapter;
    }

    public QuickVListAdapter() {

    }

    public QuickVListAdapter(LayoutHelper helper, int layoutResId) {
        this.layoutResId = layoutResId;
        this.helper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    public E getItem(int position) {

        // Positions past the end give null rather than throwing; negative positions still reach
        // List.get, and data must be non-null here.
        if (position >= data.size())
            return null;
        else{
            return data.get(position);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(AdapterHelper holder, int position) {

        // For an out-of-range position the converter receives null.
        E item = getItem(position);
        if (converter != null) {
            converter.convert(holder, item, position);
        }
    }

    //generator new view holder by layout resource id
    @SuppressWarnings("unchecked")
    @Override
    public AdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Every holder uses the single layoutResId, whatever the viewType.
        View item = inflater.inflate(layoutResId, parent, false);
        AdapterHelper helper = new AdapterHelper(item);
        if (converter != null) {

            converter.init(helper);
        }
        return helper;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData.
        if (data == null)
            return 0;
        return data.size();
    }


    public QuickVListAdapter<E> register(int layoutResId, Converter<E> converter) {
        this.layoutResId = layoutResId;
        // Replaces any earlier layout and converter and returns this so calls can be chained.
        this.converter = converter;
        return this;
    }

}
