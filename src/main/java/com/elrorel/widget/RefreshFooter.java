/*
 * Classic load-more footer whose nothing-left, loading, release and pull texts are replaced with
 * Chinese strings after the superclass sets its defaults.
 */
package com.elrorel.widget;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

public class RefreshFooter extends ClassicsFooter {

    public RefreshFooter(Context context) {
        super(context);
        mTextNothing = "已经全部加载完毕";
        mTextLoading = "正在加载更多数据...";
        mTextRelease = "松开立即加载更多";
        mTextPulling = "上拉可以加载更多";
    }
}
