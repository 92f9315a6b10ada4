package com.tordenix.rum.android.sdk.config;

public final class BuildConfig {

    /**
     * The package name of this application
     */
    public static final String APPLICATION_ID = "com.tordenix.rum.capture.sessionreplay";
    public static final boolean DEBUG = false;
    /**
     * The product flavor of this build
     */
    public static final String FLAVOR = "distribute";
}
