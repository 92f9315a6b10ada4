package com.dormelor.postcard;

/** Handed to each interceptor: continue the chain with a value, or stop it with an error. */
public interface InterceptorCallback<T> {
    void onContinueData(T data);

    void onError(Throwable e);
}
