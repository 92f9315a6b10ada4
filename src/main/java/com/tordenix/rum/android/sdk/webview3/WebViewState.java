package com.tordenix.rum.android.sdk.webview3;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * Per-WebView tracking record; the view and its clients are held weakly so this record never keeps
 * them from being collected.
 */
public class WebViewState {
    public String identity;
    public String label;
    public WeakReference<WebView> webViewRef;
    public WeakReference<WebViewClient> webViewClientRef;
    public WeakReference<WebChromeClient> webChromeClientRef;
    public boolean loaded;
    public boolean ready;
    public int retryCount;

    public JavaScriptBridge hook;

    public WebViewState(WebView webView, String label) {
        // identity is set from label, while the label field itself stays unset here.
        this.identity = label;
        this.loaded = false;
        this.webViewRef = new WeakReference<>(webView);
        this.ready = false;
        this.retryCount = 0;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClientRef = new WeakReference<>(webViewClient);
    }

    /**
     * Returns null both when no client was set and when the client has been collected.
     */
    public WebChromeClient getWebChromeClient() {
        return webChromeClientRef == null ? null : webChromeClientRef.get();
    }

    public WebViewClient getWebViewClient() {
        return webViewClientRef == null ? null : webViewClientRef.get();
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClientRef = new WeakReference<>(webChromeClient);
    }

    public JavaScriptBridge getHook() {
        return hook;
    }

    public void setHook(JavaScriptBridge hook) {
        this.hook = hook;
    }
}
