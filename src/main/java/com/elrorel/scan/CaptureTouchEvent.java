/*
 * Single hook that receives a MotionEvent; the boolean reports whether it was handled.
 */
package com.elrorel.scan;

import android.view.MotionEvent;

public interface CaptureTouchEvent {
    boolean onTouchEvent(MotionEvent event);
}
