package com.dormelor.postcard;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one shared Handler; removePendingPost drops whatever was
 * posted and has not run yet.
 */
public class MainLooper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, else posts it. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /** Runs on the main thread after the delay. */
    public static void runOnUiThread(long delayMillis, Runnable runnable) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Runs at once on the main thread, else ahead of everything already posted. */
    public static void runOnUiThreadimmediately(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.postAtFrontOfQueue(runnable);
        }
    }

    /** Always posts, so it runs after the current main-thread work. */
    public static void postOnUiThread(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void removePendingPost() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
