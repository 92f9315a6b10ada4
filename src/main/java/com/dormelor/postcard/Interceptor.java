package com.dormelor.postcard;

import android.content.Context;

/**
 * A step that also receives the value the previous step passed on (the Postcard's data for the
 * first step).
 */
public abstract class Interceptor<T> implements IInterceptor<T> {

    private Postcard postcard;
    /** The Postcard's context, for steps that read it as a field. */
    protected Context context;

    @Override
    public final void process(Postcard postcard, InterceptorCallback<T> callback) {
        this.postcard = postcard;
        this.context = postcard.getContext();
        process(postcard, postcard.getRaw(), callback);
    }

    public abstract void process(Postcard postcard, Object raw, InterceptorCallback<T> callback);

    public Context getContext() {
        return postcard == null ? null : postcard.getContext();
    }
}
