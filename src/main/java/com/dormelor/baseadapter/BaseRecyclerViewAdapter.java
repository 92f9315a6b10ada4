/*
 * Keeps the rows' data in mData and inflates each row from the layout a subclass picks per view
 * type. The subclass then fills each row in initView through a BaseViewHolderImpl.
 */
package com.dormelor.baseadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list whose rows take the layout bindLayoutId(viewType) and are filled by initView. */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolderImpl> {

    protected List<T> mData;

    public BaseRecyclerViewAdapter(List<T> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        mData = data == null ? new ArrayList<>() : data;
    }

    /** Replaces the rows and redraws. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        // The list is kept as given, not copied, so later changes to it appear only after a notify
        // call.
        notifyDataSetChanged();
    }

    /** Redraws every row. */
    public void notifyDataSet() {
        notifyDataSetChanged();
    }

    protected abstract int bindLayoutId(int viewType);

    protected abstract void initView(T itemData, BaseViewHolderImpl holder);

    @NonNull
    @Override
    public BaseViewHolderImpl onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolderImpl(LayoutInflater.from(parent.getContext())
                .inflate(bindLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolderImpl holder, int position) {
        initView(mData.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
