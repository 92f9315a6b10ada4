/*
 * Shows each date string of the list as a centred text cell and highlights at most one cell,
 * chosen by position through setSelected. getView sets every cell's text and colours from mData
 * and mSelected each time, so a recycled cell never keeps an old highlight.
 */
package com.norvidor.quadano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The dates (days, months or years) of the energy statistics, one of them selected. */
public class WastageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mData;
    /**
     * -1 matches no position, so no cell is highlighted until setSelected is called.
     */
    private int mSelected = -1;

    public WastageGridAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView can be reused; any other convertView is replaced by a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setText(mData.get(position));
        boolean selected = position == mSelected;
        view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        return view;
    }
}
