/*
 * Declares what a screen supplies for a shared header: resource ids for the header layout, the
 * centre content layout, the title view and the left and right header areas. It also declares a
 * callback that receives the header View, so the screen can fill in text, fonts and clicks.
 */
package com.dormelor.baseview.inter;

import android.view.View;

public interface BaseViewInter {
    /**
     * 获取头部布局id，需要自行设置头部布局的padding
     */
    int getBaseLayoutId();

    /**
     * 获取中间布局id
     */
    int getBaseCenterLayoutId();

    /**
     * 获取头部title文字控件id
     */
    int getBaseBarTitleId();

    /**
     * 获取头部左边布局的id
     */
    int getBaseBarLeftId();

    /**
     * 获取头部右边布局的id
     */
    int getBaseBarRightId();

    /**
     * 初始化头部布局中title文字、左右两边的布局等
     * 框架只提供布局的background，其余布局不做修改，可以在改方法中设置文字、字体、点击事件等。
     * 建议title为TextView，左右两边为LinearLayout，中间布局为内容布局，设置文字可能需要使用setText()。
     * @param baseLayout
     */
    void initBaseView(View baseLayout);
}
