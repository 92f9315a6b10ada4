/*
 * A LinearLayout that can take a gesture from its children: while isIntercepted is true,
 * onInterceptTouchEvent claims the events, so they go to this layout's own onTouchEvent instead of
 * to the children.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptingLinearLayout extends LinearLayout {

    public boolean isIntercepted = false;


    public InterceptingLinearLayout(Context context) {
        super(context);
    }



    public InterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public boolean isIntercepted() {
        return isIntercepted;
    }

    public void setIntercepted(boolean intercepted) {
        isIntercepted = intercepted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False by default, which leaves every touch to the children; the flag is read on every
        // intercept call.
        return isIntercepted;
    }

}
