package com.umeng.message.api;

/** Stand-in for Umeng push's UPushAliasCallback (not served): the outcome of setting or deleting an alias. */
public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
