package com.dormelor.postcard;

import android.content.Context;

/**
 * A step that also receives the value the previous step passed on (the Postcard's data for the
 * first step).
 */
public abstract class Interceptor<T> implements IInterceptor<T> {

    private Postcard postcard;

    @Override
    public final void process(Postcard postcard, InterceptorCallback<T> callback) {
        this.postcard = postcard;
        process(postcard, postcard.getRaw(), callback);
    }

    public abstract void process(Postcard postcard, Object raw, InterceptorCallback<T> callback);

    public Context getContext() {
        return postcard == null ? null : postcard.getContext();
    }
}
