package com.billy.cc.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the CC component bus (com.billy.android:cc, not served): components register by name
 * (registerComponent); a call built with obtainBuilder(name) runs its interceptors and then the component's
 * onCall, and waits for the result that the component sends, at once or later, with sendCCResult(callId, result).
 * Synchronous calls time out after {@link #DEFAULT_SYNC_TIMEOUT} ms unless setNoTimeout() is used; asynchronous
 * calls wait until they are answered.
 */
public class CC implements ICaller {
    private static final String TAG = "CC";
    static final long DEFAULT_SYNC_TIMEOUT = 2000;

    private static final Map<String, IDynamicComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cc-call");
        t.setDaemon(true);
        return t;
    });
    private static volatile boolean debug;
    private static volatile boolean verboseLog;

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final Context context;
    private final List<ICCInterceptor> interceptors;
    private final long timeout;
    private final String callId;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile CCResult result;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        params = builder.params;
        context = builder.context;
        interceptors = builder.interceptors;
        timeout = builder.timeout;
        callId = componentName + ":" + SEQ.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public static void registerComponent(IDynamicComponent component) {
        if (component != null && component.getName() != null) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    /** Answers the running call with this id; later answers to the same call are ignored. */
    public static void sendCCResult(String callId, CCResult ccResult) {
        CC cc = callId == null ? null : RUNNING.get(callId);
        if (cc != null) {
            cc.finish(ccResult == null ? CCResult.defaultNullResult() : ccResult);
        } else if (verboseLog) {
            Log.i(TAG, "no running call " + callId);
        }
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public String getCallId() {
        return callId;
    }

    public String getActionName() {
        return actionName;
    }

    /** The context given with setContext, else the application. */
    public Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    boolean isFinished() {
        return result != null;
    }

    CCResult getResult() {
        return result;
    }

    private synchronized void finish(CCResult ccResult) {
        if (result == null) {
            result = ccResult;
            RUNNING.remove(callId);
            done.countDown();
        }
    }

    @Override
    public void cancel() {
        finish(CCResult.error(CCResult.CODE_ERROR_CANCELED, "call canceled"));
    }

    @Override
    public void timeout() {
        finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "call timed out"));
    }

    /** Runs the call on this thread and returns its result. */
    public CCResult call() {
        return run(timeout < 0 ? DEFAULT_SYNC_TIMEOUT : timeout);
    }

    /** Runs the call on a worker thread; the callback runs on that thread. Returns the call id. */
    public String callAsync(IComponentCallback callback) {
        return async(callback, false);
    }

    /** Runs the call on a worker thread; the callback runs on the main thread. Returns the call id. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        return async(callback, true);
    }

    private String async(final IComponentCallback callback, final boolean onMain) {
        POOL.execute(() -> {
            final CCResult r = run(timeout < 0 ? 0 : timeout);
            if (callback == null) {
                return;
            }
            if (onMain) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(CC.this, r));
            } else {
                callback.onResult(CC.this, r);
            }
        });
        return callId;
    }

    private CCResult run(long waitMillis) {
        RUNNING.put(callId, this);
        List<ICCInterceptor> chainList = new ArrayList<>(interceptors);
        chainList.add(chain -> invokeComponent(waitMillis));
        CCResult r = new Chain(this, chainList).proceed();
        finish(r);
        if (debug) {
            Log.d(TAG, callId + " " + actionName + " -> " + result);
        }
        return result;
    }

    private CCResult invokeComponent(long waitMillis) {
        IDynamicComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            return CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component " + componentName);
        }
        boolean answersLater = component.onCall(this);
        if (answersLater && !isFinished()) {
            try {
                if (waitMillis > 0) {
                    if (!done.await(waitMillis, TimeUnit.MILLISECONDS)) {
                        timeout();
                    }
                } else {
                    done.await();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                cancel();
            }
        }
        return isFinished() ? result : CCResult.defaultNullResult();
    }

    /** Stand-in for CC.Builder: collects the action, params, context and interceptors of one call. */
    public static class Builder {
        private final String componentName;
        private String actionName;
        private final Map<String, Object> params = new HashMap<>();
        private Context context;
        private final List<ICCInterceptor> interceptors = new ArrayList<>();
        private long timeout = -1;

        Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addInterceptor(ICCInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        /** The call waits for its answer as long as it takes. */
        public Builder setNoTimeout() {
            timeout = 0;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
