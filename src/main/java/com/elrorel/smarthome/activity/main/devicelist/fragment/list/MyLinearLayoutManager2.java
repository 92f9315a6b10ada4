package com.elrorel.smarthome.activity.main.devicelist.fragment.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the home device list in list style (the grid style uses a GridLayoutManager);
 * its callers only construct it as a linear layout manager.
 */
public class MyLinearLayoutManager2 extends LinearLayoutManager {

    public MyLinearLayoutManager2(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
