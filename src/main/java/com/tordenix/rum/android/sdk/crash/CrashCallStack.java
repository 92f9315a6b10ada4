/*
 * Snapshots a crashing thread and its throwable, and turns them into a one-element array. That
 * element is a map of thread id, thread name and the full printed stack trace. The array is built
 * once in the constructor. Calling setThread or setThrowable later does not rebuild callStackData.
 */
package com.tordenix.rum.android.sdk.crash;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashCallStack {
    public Object[] callStackData;
    public Thread thread;
    public Throwable throwable;
    public String tag;

    public CrashCallStack(Thread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
        this.callStackData = buildCallStack(thread, throwable);
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public Object[] getCallStackData() {
        return callStackData;
    }

    public Thread getThread() {
        return thread;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Captures exactly what printStackTrace would print, including causes. The text is written
     * into an in-memory buffer. e must be non-null.
     */
    public final String stackTraceToString(Thread t, Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        return result.toString();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A null t or e makes a call below throw. That throwable is caught, logged under the "Crash"
     * tag, and an empty array is returned, so callers must handle length 0 as well as length 1.
     */
    public final Object[] buildCallStack(final Thread t, final Throwable e) {
        try {
            Map<String, Object> callStackDataMap = new HashMap<>();
            callStackDataMap.put("call_stack.thread.id", t.getId());
            callStackDataMap.put("call_stack.thread.name", t.getName());
            callStackDataMap.put("call_stack.info", stackTraceToString(t, e));
            return new Object[] { callStackDataMap };
        } catch (Throwable throwable) {
            Log.e("Crash", throwable.getMessage(), throwable);
            return new Object[0];
        }
    }
}
