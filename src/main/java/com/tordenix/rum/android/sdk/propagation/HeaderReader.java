/*
 * Generic read access to a carrier C: lists its keys and fetches one value by key.
 */
package com.tordenix.rum.android.sdk.propagation;

public interface HeaderReader<C> {
    Iterable<String> keys(C carrier);

    String get(C carrier, String key);
}
