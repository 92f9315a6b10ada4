/*
 * Subclasses the youth banner CircleIndicator without change; both constructors forward to it.
 */
package com.elrorel.widget.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;

/** Dots under the banner (youth banner's CircleIndicator). */
public class CircleIndicator extends com.youth.banner.indicator.CircleIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
