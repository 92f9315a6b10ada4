package com.tordenix.rum.android.sdk.webview;

/**
 * Marks a WebChromeClient that the SDK installed around the app's own, so it is not wrapped twice.
 */
public interface WebChromeClientWrapper {
}
