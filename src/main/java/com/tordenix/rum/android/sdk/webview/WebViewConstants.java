/*
 * Holds the module name string for the WebView capture code.
 */
package com.tordenix.rum.android.sdk.webview;

public class WebViewConstants {
    public static final String MODULE_NAME = "WebView";
}
