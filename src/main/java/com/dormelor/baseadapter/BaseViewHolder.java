package com.dormelor.baseadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The row of a BaseListViewAdapter: its view, reused when it came from the same layout. */
public class BaseViewHolder {

    private final View view;
    private final int layoutId;
    private int position;

    private BaseViewHolder(View view, int layoutId) {
        this.view = view;
        this.layoutId = layoutId;
        view.setTag(this);
    }

    /** Reuses convertView when recycling is on and it holds the same layout, else inflates a new row. */
    public static BaseViewHolder get(View convertView, ViewGroup parent, int layoutId, boolean isRecycle) {
        if (isRecycle && convertView != null && convertView.getTag() instanceof BaseViewHolder
                && ((BaseViewHolder) convertView.getTag()).layoutId == layoutId) {
            return (BaseViewHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view, layoutId);
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Sets the listener on the row's child views with these ids. */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }
}
