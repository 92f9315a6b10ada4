/*
 * Writes one key-value pair into a carrier of type C.
 */
package com.tordenix.rum.android.sdk.propagation;

public interface HeaderSetter<C> {
    void put(C carrier, String key, String value);
}
