/*
 * Contract for picking the view under a touch event that counts as the action target, and for
 * naming and describing that view as attributes.
 */
package com.tordenix.rum.android.sdk.action;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface ActionTrackingStrategy {
    boolean isScrollable(View view);
    boolean isTappable(View view);
    String getViewName(View view);
    View findTarget(View rootView, MotionEvent event, boolean isScroll);
    Map<String, Object> getAttributes(View view);
}
