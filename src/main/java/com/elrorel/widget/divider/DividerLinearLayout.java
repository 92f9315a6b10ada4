/*
 * LinearLayout that puts a 1 dip high Divider, indented 20 dip from the left, between its visible
 * children. It does this once right after XML inflation, and again each time reload() is called.
 * Both passes collect the VISIBLE children and insert list.size() - 1 dividers at indices 1, 3, 5
 * and so on. The index arithmetic counts every child of the layout, so dividers fall between the
 * intended views only when the child list holds exactly those views. reload() first strips the old
 * dividers and the GONE children so the count starts clean.
 */
package com.elrorel.widget.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elrorel.widget.supert.UiUtil;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

/**
 * Describe: 不要在代码里手动addView，刷新用reload方法
 */
public class DividerLinearLayout extends LinearLayout {

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //加载完毕后会执行，我们在这个方法里插分割线
    @Override
    protected void onFinishInflate() {
        // Runs after all XML children are attached, so getChildCount already sees the full
        // inflated list.
        super.onFinishInflate();
        //先得到所有子view数量
        int childCount = getChildCount();
        Finelog.d(childCount);
        Context context = getContext();
        //收集可见view
        List<View> list = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                list.add(child);
            }
        }
        // Each earlier divider shifts later views by one, hence index 1 + i * 2: with A, B, C, i =
        // 0 inserts at 1 giving A, D, B, C, then i = 1 inserts at 3 giving A, D, B, D, C.
        for (int i = 0; i < list.size() - 1; i++) {
            Divider divider = new Divider(getContext());
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, UiUtil.dip2px(getContext(), 1));
            // Only the left margin is set, so the line spans the width minus 20 dip on the left
            // side.
            layoutParams.setMargins(UiUtil.dip2px(getContext(), 20), 0, 0, 0);
            divider.setLayoutParams(layoutParams);
            //添加到每个view之间,注：i*2+1 !!!!!!!!!!!!!!!!!!!
            Finelog.d(i * 2 + 1);
            addView(divider, 1 + i * 2);
        }
    }

    /**
     * 移除所有分割线view，然后间隔添加分割线
     */
    public void reload() {
        //1.移除分割线
        int childCount = getChildCount();
        // Views are collected first and removed afterwards, because removing inside the index loop
        // would shift the children not yet visited.
        List<View> collect = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof Divider) {
                collect.add(child);
            }
            //隐藏的都要移除
            if (child.getVisibility() == View.GONE) {
                // GONE children are taken out of the layout for good, so after reload they cannot
                // be shown again without being added back.
                collect.add(child);
            }
        }
        for (View view : collect) {
            removeView(view);
        }
        //2.重新添加分割线
        //找到所有可见view
        List<View> list = new ArrayList<>();
        // getChildCount is read again on every pass because the removals above shrank the child
        // list.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                list.add(child);
            }
        }
        for (int i = 0; i < list.size() - 1; i++) {
            Divider divider = new Divider(getContext());
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, UiUtil.dip2px(getContext(), 1));
            lp.setMargins(UiUtil.dip2px(getContext(), 20), 0, 0, 0);
            divider.setLayoutParams(lp);
            //添加到每个view之间
            Finelog.d(i * 2 + 1);
            addView(divider, 1 + i * 2);
        }
    }

}
