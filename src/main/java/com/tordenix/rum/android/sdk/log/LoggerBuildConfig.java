/*
 * Build constants for the logger module: package name, a false DEBUG flag and the distribute
 * flavor.
 */
package com.tordenix.rum.android.sdk.log;

public final class LoggerBuildConfig {
    public static final String PACKAGE_NAME = "com.tordenix.rum.logger";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "distribute";
}
