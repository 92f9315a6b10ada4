/*
 * A RelativeLayout whose text setters pass their strings to a SuperViewDelegate. The delegate is
 * built once in the constructor from this view and its XML attributes.
 */
package com.elrorel.widget.supert;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SuperTextView extends RelativeLayout {
    private final SuperViewDelegate viewDelegate;

    public SuperViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDelegate = new SuperViewDelegate(this, attrs);
    }

    public void setLeftText(String text) {
        viewDelegate.setLeftString(text);
    }

    public void setLeftText(int text) {
        // Resolves the string resource id through the context before forwarding it.
        viewDelegate.setLeftString(getContext().getString(text));
    }

    public void setRightString(String text) {
        getViewDelegate().setRightString(text);
    }

    public static void setRightText(SuperTextView tv, String type) {
        // Only the exact string "list" selects the first label. Any other value, null included,
        // selects the second.
        if (TextUtils.equals(type, "list")) {
            tv.getViewDelegate().setRightString("列表");
        } else {
            tv.getViewDelegate().setRightString("宫格");
        }
    }
}
