/*
 * Mutable holder of two public String fields, both null by default.
 */
package com.tordenix.rum.android.sdk.config2;

public class Pair2 {
    public String first;
    public String second;
}
