package com.norvidor.quadano.view;

import android.view.View;
import android.widget.AdapterView;

/** An item click listener that drops a second click within a short time of the first. */
public abstract class onItemSingleClickListener implements AdapterView.OnItemClickListener {

    private long mDelay = 500;
    private long mLastClickTime;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= mDelay) {
            mLastClickTime = now;
            doOnItemClick(parent, view, position, id);
        }
    }

    /** How long after this click a next one is dropped, in ms. */
    public void setDelay(int delay) {
        mDelay = delay;
    }

    public abstract void doOnItemClick(AdapterView<?> parent, View view, int position, long id);
}
