/*
 * Plain view that only paints a fixed opaque background colour; DividerLinearLayout creates one
 * for each gap between visible children.
 */
package com.elrorel.widget.divider;

import android.content.Context;
import android.view.View;

public class Divider extends View {

    public Divider(Context context) {
        super(context);
        //设置分割线颜色
        setBackgroundColor(0xfff6f6f6);
    }
}
