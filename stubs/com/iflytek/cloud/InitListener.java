package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud, not served): the outcome code of starting the speech engine. */
public interface InitListener {
    void onInit(int code);
}
