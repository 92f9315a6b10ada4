package com.billy.cc.core.component;

/** Stand-in for CC's IComponentCallback (com.billy.android:cc, not served): receives the result of an async call. */
public interface IComponentCallback {
    void onResult(CC cc, CCResult result);
}
