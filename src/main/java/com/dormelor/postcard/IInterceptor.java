package com.dormelor.postcard;

/** One step of a Postcard chain; it must call the callback once to go on or to stop. */
public interface IInterceptor<T> {
    void process(Postcard postcard, InterceptorCallback<T> callback);
}
