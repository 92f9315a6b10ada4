package com.dormelor.postcard;

/** A step that looks at the Boolean passed on by the previous step and passes it on unchanged. */
public abstract class WhenBooleanIInterceptor extends Interceptor<Boolean> {

    @Override
    public void process(Postcard postcard, Object raw, InterceptorCallback<Boolean> callback) {
        Boolean value = (Boolean) raw;
        when(postcard, value);
        callback.onContinueData(value);
    }

    public abstract void when(Postcard postcard, Boolean value);
}
