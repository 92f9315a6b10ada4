package com.dormelor.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter that counts a null list as empty and delegates layout choice and binding per row to
 * subclasses.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    protected Context context;

    public BaseListViewAdapter(List<T> data) {
        mData = data;
    }

    public void setmData(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Refreshed on every getView call, so it stays null until the first row is drawn.
        context = parent.getContext();
        BaseViewHolder viewHolder = BaseViewHolder.get(convertView, parent, bindLayoutId(position), isRecycle());
        // add set position
        viewHolder.setPosition(position);
        // Rows beyond the list's size are bound with null instead of throwing, so initView must
        // handle a null item.
        initView(mData != null && mData.size() > position ? mData.get(position) : null, viewHolder);
        return viewHolder.getView();
    }

    /**
     * @return layout id
     */
    protected abstract int bindLayoutId(int position);

    /**
     * initialize item view
     *
     * @param t          item data, or null if absent
     * @param viewHolder ViewHolder object
     */
    protected abstract void initView(T t, BaseViewHolder viewHolder);

    /**
     * @return true or false; if true, the listView recycles; otherwise, it recreates item view for each row. Default is true.
     */
    protected boolean isRecycle() {
        return true;
    }
}
