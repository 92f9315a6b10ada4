/*
 * LinearLayout whose public isIntercepted flag decides, for every touch event passing through it,
 * whether it takes the events away from its children. While the flag is false, events reach the
 * children. While it is true, the layout handles them itself through the normal LinearLayout
 * onTouchEvent.
 */
package com.elrorel.widget.iwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截view
 */
public class InterceptLinearLayout extends LinearLayout {
    public boolean isIntercepted = false;//第一次不需要拦截

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isIntercepted() {
        return isIntercepted;
    }

    public void setIntercepted(boolean intercepted) {
        isIntercepted = intercepted;
    }

    /**
     * Returning true in the middle of a gesture makes Android send the child ACTION_CANCEL and
     * route the rest of that gesture to this layout's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //拦截 后续动作
        return isIntercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
