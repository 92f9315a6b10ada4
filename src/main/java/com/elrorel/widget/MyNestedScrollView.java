/*
 * Subclasses NestedScrollView without adding behaviour; both constructors pass the context and
 * layout attributes straight to the parent.
 */
package com.elrorel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The pages' scroll container (a NestedScrollView). */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
