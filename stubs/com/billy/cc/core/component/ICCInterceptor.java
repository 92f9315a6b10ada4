package com.billy.cc.core.component;

/** Stand-in for CC's ICCInterceptor (com.billy.android:cc, not served): wraps a call; calls chain.proceed() to go on. */
public interface ICCInterceptor {
    CCResult intercept(Chain chain);
}
