/*
 * Compile-time constants: the distribution channel, a debug flag set to false, and a capture
 * module name.
 */
package com.tordenix.rum.android.sdk.build;

public final class BuildInfo {
    public static final String CHANNEL = "distribute";

    public static final boolean DEBUG = false;


    public static final String OKHTTP2_CAPTURE_MODULE = "com.tordenix.rum.capture.network.okhttp2";

}
