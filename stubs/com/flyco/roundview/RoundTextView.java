package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for FlycoRoundView's RoundTextView (com.flyco.roundview, not served): a TextView whose
 * background a RoundViewDelegate draws. It is a Button styled as a plain TextView, because the app
 * reads one view as both: dialog_common_find_nearby's buttons are RoundTextViews to
 * RegisteredDeviceFoundDialog and Buttons to FindNearbySingleDeviceDialog.
 */
public class RoundTextView extends Button {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate.isRadiusHalfHeight()) {
            delegate.setBgSelector();
        }
    }
}
