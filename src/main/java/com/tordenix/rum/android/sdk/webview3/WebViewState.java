/*
 * Mutable per-WebView record stored in WebViewRegistry: the identity it is keyed by, the last URL,
 * load flags, progress and a JavaScriptBridge hook. The view and its two clients are held through
 * weak references, so their getters return null before a setter has run or after the object is
 * collected.
 */
package com.tordenix.rum.android.sdk.webview3;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

public class WebViewState {
    public String identity;
    public String url;
    public WeakReference<WebView> webViewRef;
    public WeakReference<WebViewClient> webViewClientRef;
    public WeakReference<WebChromeClient> webChromeClientRef;
    /**
     * The constructor starts loaded and ready at false and progress at 0; nothing in this class
     * changes them afterwards.
     */
    public boolean loaded;
    public boolean ready;
    public int progress;

    /**
     * Unlike the view and the clients, hook is held strongly, so it stays reachable as long as
     * this record does.
     */
    public JavaScriptBridge hook;

    public WebViewState(WebView webView, String identity) {
        // The url field stays unset here; onProgressChanged stores the last URL in it.
        this.identity = identity;
        this.loaded = false;
        this.webViewRef = new WeakReference<>(webView);
        this.ready = false;
        this.progress = 0;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClientRef = new WeakReference<>(webViewClient);
    }

    public WebChromeClient getWebChromeClient() {
        // Null both before setWebChromeClient has been called and after the client has been
        // collected.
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
