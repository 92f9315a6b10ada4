package com.umeng.message.api;

/** Stand-in for Umeng push's UPushSettingCallback (not served): the outcome of turning push on or off. */
public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String code, String description);
}
