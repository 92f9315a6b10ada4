package com.mcxtzhang.commonadapter.viewgroup.adapter.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for all-base-adapter's SingleAdapter (com.mcxtzhang, not served): fills a plain ViewGroup with one
 * item layout per data element; notifyDatasetChanged() rebuilds the children of the ViewGroup it is bound to
 * (through VGUtil).
 */
public abstract class SingleAdapter<T> {
    protected final Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    private Runnable observer;

    public SingleAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void onBindViewHolder(ViewGroup parent, ViewHolder holder, T data, int position);

    public List<T> getDatas() {
        return mDatas == null ? new ArrayList<>() : mDatas;
    }

    public SingleAdapter<T> setDatas(List<T> datas) {
        mDatas = datas;
        return this;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Makes the item view for one position and binds its data. */
    public ViewHolder createAndBind(ViewGroup parent, int position) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
        onBindViewHolder(parent, holder, mDatas.get(position), position);
        return holder;
    }

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void notifyDatasetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
