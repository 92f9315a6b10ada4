package com.elrorel.widget.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;

/** A rounded bar under the banner (youth banner's RoundLinesIndicator). */
public class RoundLinesIndicator extends com.youth.banner.indicator.RoundLinesIndicator {

    public RoundLinesIndicator(Context context) {
        super(context);
    }

    public RoundLinesIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
