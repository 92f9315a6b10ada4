/*
 * Sizes two views from the display height: the first gets the height minus a band scaled to screen
 * width, the second 90% of that.
 */
package com.elrorel.smarthome.activity.main.devicelist;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.device.DeviceInfo;

import zz.base.lib.log.Finelog;

public class LayoutHelper {


    /**
     * 按屏幕尺寸重新计算两个 View 的高度：第一个取剩余高度，第二个取其 0.9 倍
     *
     * @param recyclerView
     * @param linearLayout
     */
    public static void adapterHeight2(View recyclerView, View linearLayout) {


        // The first view's context must be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) (recyclerView.getContext());
        Display display = activity.getWindowManager().getDefaultDisplay();
        Rect outSize = new Rect();

        display.getRectSize(outSize);

        Finelog.d("outSize  " + outSize);

        int screenWidth = DeviceInfo.getScreenWidth();
        // 按 750 宽的比例取 393 高度，再加 50dp
        int otherheight = screenWidth * 393 / 750 + DeviceInfo.dip2px(50f);
        Finelog.d("otherheight  " + otherheight);
        Finelog.d("screenHeight  " + outSize.bottom);


        // getRectSize fills a rect with top 0, so bottom is the display height in pixels.
        int newheight = outSize.bottom - otherheight;
        Finelog.d("newheight  " + newheight);

        ViewGroup.LayoutParams layoutParamsRootRecyclerView = recyclerView.getLayoutParams();
        layoutParamsRootRecyclerView.height = newheight;
        recyclerView.setLayoutParams(layoutParamsRootRecyclerView);

        ViewGroup.LayoutParams layoutParamsRootSmartRefreshLayout = linearLayout.getLayoutParams();
        // The cast truncates: a newheight of 1625 gives 1462.
        layoutParamsRootSmartRefreshLayout.height = (int) (newheight * 0.9f);
        linearLayout.setLayoutParams(layoutParamsRootSmartRefreshLayout);

        return;

    }

}
