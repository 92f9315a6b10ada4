/*
 * Runs a read action on a shared pool of two daemon threads and waits at most a time budget for
 * its result. On timeout, interruption or any failure it cancels the task and returns the caller's
 * fallback.
 */
package com.tordenix.rum.android.sdk.util;

import com.tordenix.rum.android.sdk.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 用于安全读取的线程，只给定固定的线程池去做读取工作，或超时读取
 */
public final class SafeReader {
    public static final String TAG = "SafeReadUtils";
    public static final long DEFAULT_TIMEOUT_MS = 1000L;
    public static final int POOL_SIZE = 2;

    /**
     * The daemon flag means these pool threads do not keep the process alive on their own.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            POOL_SIZE,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "rum-safe-read");
                    thread.setDaemon(true);
                    return thread;
                }
            }
    );

    public static <T> T safeRead(String source, Callable<T> action, T fallback) {
        return safeRead(source, action, fallback, DEFAULT_TIMEOUT_MS);
    }

    public static <T> T safeRead(String source, Callable<T> action, T fallback, long timeoutMs) {
        // 提交任务去执行
        Future<T> future = EXECUTOR.submit(action);
        // 等到结果的时间只有最多timeoutMs的那么长
        try {
            // The budget is clamped to at least 1 ms, so a timeout of 0 or a negative value still
            // waits 1 ms; the log reports the value as passed in.
            return future.get(Math.max(1L, timeoutMs), TimeUnit.MILLISECONDS);
        } catch (TimeoutException timeout) {
            // cancel(true) interrupts the worker. An action that ignores interrupts keeps holding
            // one of the two threads, and new submissions queue behind it.
            future.cancel(true);
            Logger.logError(TAG, "safe read timeout: source=%s, budgetMs=%d", source, timeoutMs);
            return fallback;
        } catch (InterruptedException interrupted) {
            future.cancel(true);
            // Restores the caller's interrupt flag, which was cleared when the exception was
            // thrown.
            Thread.currentThread().interrupt();
            Logger.logError(TAG, "safe read interrupted: source=%s", source);
            return fallback;
        } catch (Throwable error) {
            future.cancel(true);
            Logger.logError(TAG, "safe read failed: source=%s, error=%s", source, error.toString());
            return fallback;
        }
    }
}
