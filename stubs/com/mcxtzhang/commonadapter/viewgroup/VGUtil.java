package com.mcxtzhang.commonadapter.viewgroup;

import android.view.ViewGroup;

import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

/** Stand-in for all-base-adapter's VGUtil (com.mcxtzhang, not served): binds a SingleAdapter to a ViewGroup and adds its item views. */
public class VGUtil {
    private final ViewGroup parent;
    private final SingleAdapter<?> adapter;

    public VGUtil(ViewGroup parent, SingleAdapter<?> adapter) {
        this.parent = parent;
        this.adapter = adapter;
        adapter.setObserver(this::refresh);
    }

    /** Replaces the children of the ViewGroup with one bound item view per data element. */
    public VGUtil bind() {
        refresh();
        return this;
    }

    private void refresh() {
        parent.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            parent.addView(adapter.createAndBind(parent, i).getItemView());
        }
    }
}
