/*
 * Throws a NullPointerException with the caller's message when a required value is null, and
 * otherwise returns the value.
 */
package com.tordenix.rum.android.sdk.util;

/**
 * Argument checks of the SDK.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
