/*
 * Build constants for the WebView capture module: package name, a false DEBUG flag and the
 * distribute flavor.
 */
package com.tordenix.rum.android.sdk.webview;

public final class WebViewBuildConfig {
    public static final String PACKAGE_NAME = "com.tordenix.rum.capture.webview";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "distribute";
}
