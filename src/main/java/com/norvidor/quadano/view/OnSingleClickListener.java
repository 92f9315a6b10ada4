package com.norvidor.quadano.view;

import android.view.View;

/** A click listener that drops a second click within a short time of the first. */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private final long mDelay;
    private long mLastClickTime;

    public OnSingleClickListener() {
        this(500);
    }

    /** Clicks within delay ms of the last one are dropped. */
    public OnSingleClickListener(int delay) {
        mDelay = delay;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= mDelay) {
            mLastClickTime = now;
            doOnClick(v);
        }
    }

    public abstract void doOnClick(View v);
}
