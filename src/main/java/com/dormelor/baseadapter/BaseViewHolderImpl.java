/*
 * Caches each child view by id on first lookup, so the setters below search the row's tree once
 * per id.
 */
package com.dormelor.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The row of a BaseRecyclerViewAdapter, with its child views looked up once. */
public class BaseViewHolderImpl extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolderImpl(View itemView) {
        super(itemView);
    }

    /** The row's own view. */
    public View getView() {
        return itemView;
    }

    public View findViewById(int id) {
        View view = views.get(id);
        // An id that is missing caches null, so it is searched again on the next call. The setters
        // then throw a NullPointerException.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public void setTag(int id, Object tag) {
        findViewById(id).setTag(tag);
    }

    public void setOnClickListener(View.OnClickListener listener, int id) {
        findViewById(id).setOnClickListener(listener);
    }
}
