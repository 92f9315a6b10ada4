/*
 * Runs submitted tasks later on the Android main thread by posting them to a Handler bound to the
 * main Looper.
 */
package com.tordenix.rum.android.sdk.webview5;

import android.os.Handler;
import android.os.Looper;

import com.tordenix.rum.android.sdk.callback.TaskExecutor;

public class MainThreadExecutor implements TaskExecutor {
	
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        // A null task is ignored. Posting always queues the task, even when the caller is already
        // on the main thread.
        if (task != null) {
            handler.post(task);
        }
    }
}
