package com.elrorel.widget.banner.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Pages of a Banner: onCreateHolder makes a page, onBindView fills it (youth banner's adapter). */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends com.youth.banner.adapter.BannerAdapter<T, VH> {

    public BannerAdapter() {
        super(null);
    }

    public BannerAdapter(List<T> datas) {
        super(datas);
    }
}
