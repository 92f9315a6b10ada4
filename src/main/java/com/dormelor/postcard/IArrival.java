package com.dormelor.postcard;

/** The end of a Postcard chain: receives what the last interceptor passed on. */
public interface IArrival<T> {
    void onArrival(Postcard postcard, T data);
}
