/*
 * Classic refresh header whose release and refreshing texts are replaced with Chinese strings
 * after the superclass sets its defaults.
 */
package com.elrorel.widget;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

public class RefreshHeader extends ClassicsHeader {

    public RefreshHeader(Context context) {
        super(context);
        mTextRelease = "松开立即刷新";
        mTextRefreshing = "正在刷新数据中...";
    }
}
