package com.elrorel.pages.page;

import android.view.MotionEvent;

import com.beldenix.basemodule.R;
import com.elrorel.base.BaseAuxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one page full screen (routes /fine/activity and /fine/activity1), like BaseAuxActivity, and
 * hands the screen's touches to the pages that registered for them (the QR scan pages).
 */
public class AuxFineActivity2 extends BaseAuxActivity {

    public interface FragmentTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    private final List<FragmentTouchListener> touchListeners = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.main_framelayout;
    }

    @Override
    protected int getContainerId() {
        return R.id.main_framelayout;
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (FragmentTouchListener listener : touchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
