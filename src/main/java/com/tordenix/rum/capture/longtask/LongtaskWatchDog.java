/*
 * Detects main-thread stalls from a background thread: each round it posts a reset task to the
 * main looper, adds the wait to a shared blocked-time counter and sleeps, and if the main thread
 * never ran the reset the counter is still nonzero and the stall is reported. The counter and the
 * reported flag are written by both threads, and the flag limits each stall to one report until
 * the main thread catches up. The listener, interceptor and interruption callbacks can be
 * replaced, their setters fall back to the defaults on null, and every callback failure is caught
 * and logged so the loop keeps running.
 */
package com.tordenix.rum.capture.longtask;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.longtask.ThreadSnapshot;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.thread.ThreadUtils;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.core.model.thread.ThreadScopeEnum;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LongtaskWatchDog extends Thread {

    public static final int DEFAULT_INTERVAL_MS = 5000;

    /**
     * Logs the snapshot and records it as a span through reportLongtask; a reporting failure is
     * logged to logcat and not thrown back into the watchdog loop.
     */
    public static final LongtaskListener DEFAULT_LISTENER = new LongtaskListener() {
        @Override
        public void onLongtask(ThreadSnapshot longtaskInfo) {
            Logger.logError("Longtask", longtaskInfo.toString());
            try {
                reportLongtask(longtaskInfo);
            } catch (Throwable e) {
                Log.e("Longtask", e.getMessage(), e);
            }
        }
    };

    public interface LongtaskListener {
        void onLongtask(ThreadSnapshot longtaskInfo);
    }

    /**
     * A result of 0 or less means report now, and a positive result becomes the next sleep length
     * and postpones the report, so the default never defers.
     */
    public static final LongtaskInterceptor DEFAULT_INTERCEPTOR = new LongtaskInterceptor() {
        @Override
        public long intercept(long blockedTime) {
            return 0;
        }
    };

    public interface LongtaskInterceptor {
        long intercept(long blockedTime);
    }

    public static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException exception) {
            Logger.logWarning("LongtaskWatchdog", LogMessage.create("Interrupted: ")
                    .append(exception.getMessage()).toString());
        }
    };

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    public final int interval;
    public LongtaskListener listener = DEFAULT_LISTENER;
    public LongtaskInterceptor interceptor = DEFAULT_INTERCEPTOR;
    public InterruptionListener interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
    public final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    public ThreadScopeEnum scope = ThreadScopeEnum.ALL;
    public boolean ignoreDebugger = false;

    public LongtaskWatchDog() {
        this(DEFAULT_INTERVAL_MS);
    }

    /**
     * The interval is the first sleep length and the length restored after each report or
     * interceptor failure.
     */
    public LongtaskWatchDog(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public LongtaskWatchDog setListener(LongtaskListener listener) {
        if (listener == null) {
            this.listener = DEFAULT_LISTENER;
        } else {
            this.listener = listener;
        }
        return this;
    }

    public LongtaskWatchDog setInterceptor(LongtaskInterceptor interceptor) {
        if (interceptor == null) {
            this.interceptor = DEFAULT_INTERCEPTOR;
        } else {
            this.interceptor = interceptor;
        }
        return this;
    }

    public LongtaskWatchDog setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            interruptionListener = listener;
        }
        return this;
    }

    public LongtaskWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    public ThreadScopeEnum getScope() {
        return scope;
    }

    public LongtaskWatchDog setScope(ThreadScopeEnum scope) {
        this.scope = scope;
        return this;
    }

    /**
     * Milliseconds the main thread has gone without running checkRunnable. The watchdog adds to it
     * and the main thread zeroes it. A value of zero also means no reset task is pending.
     */
    public final AtomicLong blockedTime = new AtomicLong(0);
    public volatile boolean reported = false;
    /**
     * Runs on the main looper, so reaching it shows the main thread is responsive; it clears the
     * counter and re-arms reporting.
     */
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            blockedTime.set(0);
            reported = false;
        }
    };

    @Override
    public void run() {
        setName("RUM-Longtask-WatchDog");
        // With the default 5000 ms the counter starts at 0, so a reset is posted and the counter
        // becomes 5000. If the main thread stays busy through the sleep, the default interceptor
        // returns 0 and a 5000 ms stall is reported. The next round raises the counter to 10000
        // without posting and skips because reported is set.
        long waitTime = interval;
        while (!isInterrupted()) {
            // Posting only after the previous reset has run keeps at most one reset task waiting
            // in the main queue.
            boolean needPost = (blockedTime.get() == 0);
            blockedTime.addAndGet(waitTime);
            if (needPost) {
                handler.post(checkRunnable);
            }
            try {
                sleep(waitTime);
            } catch (final InterruptedException e) {
                try {
                    interruptionListener.onInterrupted(e);
                } catch (Throwable th) {
                    Logger.logWarning("LongtaskWatchdog", "Interruption listener failed: %s", th.getMessage());
                }
                return;
            }
            // Zero means the main thread ran the reset during the sleep, and reported means this
            // stall was already handled.
            if (blockedTime.get() == 0 || reported) {
                continue;
            }

            // Marking the stall reported means the warning repeats only after the main thread
            // recovers and stalls again.
            if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                Log.w("Longtask",
                        "An LongTask was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                reported = true;
                continue;
            }

            try {
                // A positive result is added to the counter on the next round, together with the
                // longer sleep.
                waitTime = interceptor.intercept(blockedTime.get());
                if (waitTime > 0) {
                    continue;
                }
            } catch (Throwable e) {
                Logger.logWarning("LongtaskWatchdog", "Longtask interceptor failed: %s", e.getMessage());
                waitTime = interval;
                continue;
            }
            ThreadSnapshot longtaskInfo;
            // ONLY_MAIN captures the main looper's thread. Every other scope, including null,
            // hands ThreadSnapshot the thread running this loop.
            if (scope == ThreadScopeEnum.ONLY_MAIN) {
                Thread[] mainThread = new Thread[] { Looper.getMainLooper().getThread() };
                longtaskInfo = new ThreadSnapshot(mainThread, blockedTime.get());
            } else {
                longtaskInfo = new ThreadSnapshot(Thread.currentThread(), blockedTime.get());
            }
            try {
                listener.onLongtask(longtaskInfo);
            } catch (Throwable e) {
                Logger.logWarning("LongtaskWatchdog", "Longtask listener failed: %s", e.getMessage());
            }
            // Restores the normal interval in case the interceptor lengthened it.
            waitTime = interval;
            reported = true;
        }
    }

    /**
     * The timestamp is taken at report time, not when the stall began, and the stack is the
     * snapshot's threads serialized to JSON.
     */
    public static void reportLongtask(ThreadSnapshot longtaskInfo) {
        OtelBridge.createRecordedSpan("Longtask", new HashMap<String, Object>() {
            {
                put("timestamp", TimeSource.getCurrentTimeMillis());
                put("event_type", "longTask");
                put("longtask.type","main");
                put("longtask.message","main");
                put("longtask.source", "EVENT");

                put("longtask.stack", ThreadUtils.toJsonString(longtaskInfo.getThreads()));
                put("longtask.snapshots", longtaskInfo.getLabel());

            }
        });

    }
}
