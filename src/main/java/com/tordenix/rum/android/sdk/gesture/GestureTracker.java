/*
 * Records an Activity's taps, scrolls and swipes by wrapping its window callback in a dynamic
 * proxy. attach keeps the original callback per Activity and installs the proxy. The proxy feeds
 * each dispatchTouchEvent MotionEvent first to a GestureDetector and then to the listener's own
 * down/up tracking, and afterwards forwards every call to the original. A tap goes to the pipeline
 * at once, while a scroll or swipe is held in the listener until the finger lifts and is then
 * recorded with its down time. The WeakHashMap lets a destroyed Activity drop out even without
 * detach.
 */
package com.tordenix.rum.android.sdk.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.capture.action.CaptureActionPipeline;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches an Activity's touches and records its gestures as actions: a tap, and a scroll or swipe
 * with its duration. It puts a window callback in front of the Activity's own one, which still
 * receives every call; detach puts the original back.
 */
public class GestureTracker {
    private final CaptureActionPipeline pipeline;
    private final Map<Activity, Window.Callback> originals = new WeakHashMap<>();

    public GestureTracker(CaptureActionPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void attach(final Activity activity) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        // With no original there is nothing to forward to. A second attach would wrap the proxy
        // itself and count each touch twice.
        if (original == null || originals.containsKey(activity)) {
            return;
        }
        final GestureListener listener = new GestureListener();
        final GestureDetector detector = new GestureDetector(activity, listener);
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods without parameters arrive with null args, hence the check before
                // args[0].
                if ("dispatchTouchEvent".equals(method.getName()) && args != null && args[0] instanceof MotionEvent) {
                    MotionEvent event = (MotionEvent) args[0];
                    // The detector goes first because it calls onFling while handling ACTION_UP.
                    // onTouch then sees the UP with gesture already set to "swipe" and records it.
                    detector.onTouchEvent(event);
                    listener.onTouch(event);
                }
                try {
                    return method.invoke(original, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping passes on the original callback's own exception instead of the
                    // reflection wrapper.
                    throw e.getCause();
                }
            }
        };
        originals.put(activity, original);
        // The proxy implements only Window.Callback, so the window sees a plain callback.
        window.setCallback((Window.Callback) Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[]{Window.Callback.class}, handler));
    }

    public void detach(Activity activity) {
        Window.Callback original = originals.remove(activity);
        if (original != null) {
            activity.getWindow().setCallback(original);
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Wall-clock and monotonic time of the last ACTION_DOWN, passed on as the start of a timed
         * gesture.
         */
        private long downTimestamp;
        private long downNanos;
        private String gesture;

        void onTouch(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downTimestamp = TimeSource.getCurrentTimeMillis();
                downNanos = TimeSource.getNanoTime();
                gesture = null;
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gesture != null) {
                pipeline.recordTimedGestureAction(gesture, downTimestamp, downNanos, null);
                gesture = null;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            pipeline.recordGestureAction("tap", "tap", null);
            // The return values are ignored, because the proxy forwards every event to the
            // original callback anyway.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A drag that ends in a fling first sets "scroll", and onFling then overrides it with
            // "swipe". A later scroll never turns a swipe back into a scroll.
            if (gesture == null) {
                gesture = "scroll";
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            gesture = "swipe";
            return false;
        }
    }
}
