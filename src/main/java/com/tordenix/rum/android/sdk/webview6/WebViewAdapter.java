/*
 * Implements WebViewInterceptor directly on android.webkit.WebView. Each method guards against
 * null arguments, either by doing nothing or by returning null/false, before forwarding to the
 * platform call. interceptRequest is the exception: it throws instead.
 */
package com.tordenix.rum.android.sdk.webview6;

import android.content.res.AssetManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.util.WebViewIdentifiers;
import com.tordenix.rum.android.sdk.webview2.WebViewInterceptor;

import java.io.IOException;
import java.io.InputStream;

public class WebViewAdapter implements WebViewInterceptor {

    @Override
    public void evaluateScript(WebView webview, String script, ValueCallback<String> callback) {
        // A null webview or script makes this a silent no-op, so the callback is never invoked.
        if (webview != null && script != null) {
            webview.evaluateJavascript(script, callback);
        }
    }

    @Override
    public String getIdentity(WebView webview) {
        return WebViewIdentifiers.getIdentity(webview);
    }

    @Override
    public String getOriginalUrl(WebView webview) {
        return webview == null ? null : webview.getOriginalUrl();
    }

    @Override
    public void bindJsInterface(WebView webview, Object interfaceImpl, String interfaceName) {
        if (webview != null && interfaceImpl != null && interfaceName != null) {
            webview.addJavascriptInterface(interfaceImpl, interfaceName);
        }
    }

    @Override
    public void loadUrl(WebView webview, String url) {
        if (webview != null && url != null) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void setWebViewEnabled(WebView webview, boolean enable) {
        // Only the JavaScript setting of this WebView is changed. isInstrumented reads back the
        // same flag.
        if (webview == null) {
            return;
        }
        webview.getSettings().setJavaScriptEnabled(enable);
    }

    @Override
    public boolean isInstrumented(WebView webview) {
        if (webview == null) {
            return false;
        }
        return webview.getSettings().getJavaScriptEnabled();
    }

    @Override
    public void setGlobalEnabled(boolean enable) {
        // WebView.setWebContentsDebuggingEnabled is static and applies to every WebView in the
        // process, not one instance.
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    @Override
    public InputStream interceptRequest(WebView webview, String urlString) throws IOException {
        if (webview == null || webview.getContext() == null || urlString == null) {
            throw new IOException("Invalid parameters for opening asset");
        }
        AssetManager assets = webview.getContext().getAssets();
        return assets.open(urlString);
    }
}
