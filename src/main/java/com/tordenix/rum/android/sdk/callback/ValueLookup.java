package com.tordenix.rum.android.sdk.callback;

/**
 * current() takes no argument, while lookup() resolves a value for a given callback id.
 */
public interface ValueLookup {
    String current();
    String lookup(String callbackId);
}
