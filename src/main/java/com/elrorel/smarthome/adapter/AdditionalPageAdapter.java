/*
 * Shows one page per FunctionRecyclerAdapter, each page a new four-column grid RecyclerView bound
 * to the adapter at that position. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged, including the one in setAdapterList, makes the pager drop its pages and
 * build them again from the current list.
 */
package com.elrorel.smarthome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

public class AdditionalPageAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<View> views = new ArrayList<>();
    /**
     * The caller's list itself, not a copy, so setAdapterList changes the caller's list too.
     */
    private ArrayList<FunctionRecyclerAdapter> adapterList;
    private int count=0;

    public AdditionalPageAdapter(Context context, ArrayList<FunctionRecyclerAdapter> mList) {
        this.context = context;
        this.adapterList = mList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapterList.get(position));
        container.addView(recyclerView);
        views.add(recyclerView);
        Finelog.e("instantiateItem" + recyclerView.toString() + "view size: " + views.size());
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so after a data change the pager
        // rebuilds each page with the new adapter instead of keeping stale ones.
        return PagerAdapter.POSITION_NONE;
    }

    public void setAdapterList(ArrayList<FunctionRecyclerAdapter> dataList) {
        views.clear();
        // The copy is taken before clear(): if dataList is the same instance as adapterList,
        // clearing first would leave nothing to add back.
        ArrayList<FunctionRecyclerAdapter> newList = new ArrayList<>(dataList);
        adapterList.clear();
        adapterList.addAll(newList);
        this.notifyDataSetChanged();
    }
}
