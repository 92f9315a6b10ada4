package com.dormelor.postcard;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A chain of steps run one after another:
 * {@code Postcard.build(ctx).withData(d).doNext(step1).doNext(step2).send(arrival)}.
 * Each step calls its callback once: onContinueData(v) runs the next step with v as its input
 * (the first step gets the Postcard's data) and, after the last step, hands v to the arrival;
 * onError(e), or an exception thrown by a step, stops the chain and goes to the OnErrorRetern.
 * Steps may answer later from any thread; the chain goes on on that thread.
 * Values put under a key stay on the Postcard for every later step and for the arrival.
 */
public class Postcard {

    private static final String TAG = "Postcard";

    private final Context context;
    private Object data;
    private final Map<String, Object> map = new HashMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();
    private OnErrorRetern onErrorRetern;
    private Object raw;

    private Postcard(Context context) {
        this.context = context;
    }

    public static Postcard build() {
        return new Postcard(null);
    }

    public static Postcard build(Context context) {
        return new Postcard(context);
    }

    public Context getContext() {
        return context;
    }

    public Postcard withData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public Postcard putData(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Object getData(String key) {
        return map.get(key);
    }

    public Postcard withMap(Map<String, ?> values) {
        if (values != null) {
            map.putAll(values);
        }
        return this;
    }

    public Postcard doNext(IInterceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public Postcard onErrorRetern(OnErrorRetern onErrorRetern) {
        this.onErrorRetern = onErrorRetern;
        return this;
    }

    /** The value the previous step passed on: the input of the step now running. */
    Object getRaw() {
        return raw;
    }

    public void send() {
        send(null);
    }

    public <T> void send(IArrival<T> arrival) {
        next(0, data, arrival);
    }

    private void next(int index, Object value, IArrival arrival) {
        raw = value;
        if (index >= interceptors.size()) {
            if (arrival != null) {
                arrival.onArrival(this, value);
            }
            return;
        }
        Step step = new Step(index, arrival);
        try {
            interceptors.get(index).process(this, step);
        } catch (RuntimeException e) {
            if (step.answered()) {
                throw e; // thrown further down the chain, not by this step
            }
            step.onError(e);
        }
    }

    /** The callback of one step: it answers once; later calls are ignored. */
    private class Step implements InterceptorCallback<Object> {
        private final int index;
        private final IArrival arrival;
        private boolean done;

        Step(int index, IArrival arrival) {
            this.index = index;
            this.arrival = arrival;
        }

        synchronized boolean answered() {
            return done;
        }

        private synchronized boolean answer() {
            boolean before = done;
            done = true;
            return before;
        }

        @Override
        public void onContinueData(Object result) {
            if (!answer()) {
                next(index + 1, result, arrival);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!answer()) {
                interrupt(e);
            }
        }
    }

    private void interrupt(Throwable e) {
        if (onErrorRetern != null) {
            onErrorRetern.onInterrupt(e);
        } else {
            Log.w(TAG, "chain stopped", e);
        }
    }
}
