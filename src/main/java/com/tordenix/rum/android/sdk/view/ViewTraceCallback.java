/*
 * Times view loads and app starts. viewStart stamps a nanosecond start per key and, the first time
 * it runs, also marks the app start. viewEnd turns that stamp into milliseconds and reports it to
 * ViewManager. onBackground arms a 10 s delayed main-thread check that sets the foreground flag if
 * the app is still in background. A later recordForegroundStart reads the flag and uploads one hot
 * start.
 */
package com.tordenix.rum.android.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.PackageUtils2;
import com.tordenix.rum.capture.core.application.AppStartCounter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ViewTraceCallback {
    public static final String TAG = "LifeCircleTraceCallback";
    /**
     * True means the next recordForegroundStart may count a start; only the delayed background
     * check sets it back to true.
     */
    public AtomicBoolean foreground = new AtomicBoolean(true);

    /**
     * False until recordForegroundStart runs, and reset by onBackground; while it is false, views
     * can re-mark the app start time.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Nanosecond timestamp from TimeSource; a value of zero or less means it has not been set yet.
     */
    public long appStartTime = 0;

    public final ConcurrentHashMap<String, Long> viewStartTimes = new ConcurrentHashMap<>();

    public static final int MSG_CHECK_FOREGROUND = 1;
    public static final int BACKGROUND_DELAY_MS = 10000;

    /**
     * Bound to the main looper, so updateForeground runs on the main thread when the delayed
     * message fires.
     */
    public final Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_CHECK_FOREGROUND) {
                        updateForeground();
                    }
                }
            };

    public void onAttach(Context context) { }

    // 前台启动时，记录startupTime值
    public void recordStartup(Context context){
        AppStartCounter appStartCounter = AppStartCounter.InstanceHolder.getInstance();
        if(!started.get()) {
            long currentTime = TimeSource.getNanoTime();
            long codeStartTime = appStartCounter.getCodeStartTime();
            if (codeStartTime > 0) {
                appStartCounter.recordColdStart(currentTime - codeStartTime);
                appStartCounter.uploadColdStart();
                // 冷启动只统计第一次
                appStartCounter.resetCodeStartTime();
            } else {
                appStartCounter.uploadHotStart(currentTime - appStartTime, appStartTime);
            }
        }
    }

    // 从后台进入前台时，记录startupTime值
    public void recordForegroundStart(Context context) {
        // The flag is cleared in both branches, so one background period yields at most one hot
        // start upload.
        if (foreground.get()) {
            if (started.get()) {
                if (appStartTime > 0) {
                    long currentTime = TimeSource.getNanoTime();
                    AppStartCounter appStartCounter = AppStartCounter.InstanceHolder.getInstance();
                    appStartCounter.uploadHotStart(currentTime - appStartTime, appStartTime);
                }
                foreground.getAndSet(false);
            } else {
                foreground.getAndSet(false);
            }
        }

        if (!started.get()) {
            started.getAndSet(true);
        }
    }

    public void reportTrace(String key, long viewTime) {
        ViewManager.InstanceHolder.instance.recordLoadTime(key, viewTime);
    }

    public void viewEnd(Context context, String key) {
        Long startTime = viewStartTimes.get(key);
        if (startTime != null) {
            Logger.logWarning(TAG, "viewStart get key:" + key);
            // Two divisions by 1000 turn nanoseconds into milliseconds: a start of 5,000,000 ns
            // and a current time of 125,000,000 ns give 120 ms.
            long viewTime = (TimeSource.getNanoTime() - startTime) / 1000L / 1000L;
            reportTrace(key, viewTime);
            // Removing the key means a second viewEnd for the same key takes the missing branch
            // and reports 0.
            viewStartTimes.remove(key);
        } else {
            Logger.logWarning(TAG, "viewStart get key not exist:" + key);
            // An unmatched end is still reported, with a load time of 0, instead of being dropped.
            reportTrace(key, 0);
        }
    }

    public void viewStart(Context context, String key) {
        long startTime = TimeSource.getNanoTime();
        viewStartTimes.put(key, startTime);
        Logger.logWarning(TAG, "viewStart put key:" + key);
        // Only the first view before started is set, and before appStartTime exists, marks the
        // code start time.
        if (!started.get() && appStartTime <= 0) {
            appStartTime = startTime;
            AppStartCounter.InstanceHolder.getInstance().markCodeStartTime(startTime);
        }
    }

    /**
     * Nothing changes while the app is in foreground. Otherwise any pending check is dropped and a
     * new one is scheduled, so repeated calls restart the 10 s wait.
     */
    public void onBackground() {
        // started clears at once, but foreground turns true only if the app is still in background
        // when the 10 s check fires.
        if (!PackageUtils2.isInForeground()) {
            handler.removeMessages(MSG_CHECK_FOREGROUND);
            handler.sendEmptyMessageDelayed(MSG_CHECK_FOREGROUND, BACKGROUND_DELAY_MS);
            started.getAndSet(false);
            Logger.logWarning(TAG, "Application not foreground all close");
        }
    }

    public final void updateForeground() {
        // If the app came back within the delay, the flag stays false and no hot start is counted.
        if (!PackageUtils2.isInForeground()) {
            foreground.getAndSet(true);
        }
    }

    // 冷启动&后台启动&前台启动
    public void onForeground() {
        // startTime stays 0 unless this call initialises appStartTime. In that case the refresh
        // below is skipped, and otherwise a set foreground flag restarts the hot start clock.
        long startTime = 0;
        if (!started.get() && appStartTime <= 0) {
            startTime = TimeSource.getNanoTime();
            appStartTime = startTime;
            AppStartCounter.InstanceHolder.getInstance().markCodeStartTime(startTime);
        }
        if (foreground.get() && startTime == 0) {
            appStartTime = TimeSource.getNanoTime();
        }
    }
}
