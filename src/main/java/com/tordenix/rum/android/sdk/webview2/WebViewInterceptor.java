/*
 * Declares the per-WebView instrumentation operations: checking and toggling instrumentation for
 * one view or globally, turning a request URL into an InputStream, loading URLs, reading the
 * identity and original URL, binding a JavaScript interface and evaluating script with a callback.
 */
package com.tordenix.rum.android.sdk.webview2;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public interface WebViewInterceptor {

    boolean isInstrumented(WebView webView);

    void setWebViewEnabled(WebView webView,boolean enabled);

    void setGlobalEnabled(boolean enabled);

    InputStream interceptRequest(WebView webView, String url)throws IOException;

    void loadUrl(WebView webView,String url);

    String getIdentity(WebView webView);

    String getOriginalUrl(WebView webView);

    void bindJsInterface(WebView webView,Object jsInterface,String interfaceName);

    void evaluateScript(WebView webView,String script, ValueCallback<String> callback);
}
