/*
 * Holds fixed SDK-wide values: a debug switch that is off, a package prefix string and a channel
 * name.
 */
package com.tordenix.rum.android.sdk.otel;

/**
 * SDK 内部常量。
 */
public final class SdkConstants {

    public static final boolean DEBUG_ENABLED = false;

    public static final String OTEL_PACKAGE_PREFIX = "com.tordenix.rum.otel";

    public static final String DISTRIBUTE_CHANNEL = "distribute";

}
