package com.tordenix.rum.android.sdk.cache;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordenix.rum.android.sdk.jsbridge.JavaScriptBridge;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * WebView 状态记录实体类
 */
public class WebViewRecord {
    /**
     * 页面加载状态标志
     */
    public boolean pageLoaded;

    /**
     * 上次的页面加载进度
     */
    public int lastProgress;

    /**
     * 活跃状态标志
     */
    public boolean active;

    /**
     * The registry key this record was filed under.
     */
    public String key;


    /**
     * WebView弱引用
     * 使用弱引用避免内存泄漏，允许WebView被垃圾回收
     */
    public WeakReference<WebView> webView;

    /**
     * WebViewClient弱引用
     */
    public WeakReference<WebViewClient> webViewClient;
    /**
     * WebChromeClient弱引用
     */
    public WeakReference<WebChromeClient> webChromeClient;

    /**
     * JavaScript 桥接处理器
     */
    public JavaScriptBridge handler;

    /**
     * 上次的页面原始 URL
     */
    public String lastUrl;

    /**
     * New records start out inactive, not loaded, and with progress 0. The clients and handler are
     * set separately.
     */
    public WebViewRecord(WebView webView,String key) {
        this.key = key;
        this.pageLoaded = false;
        this.webView = new WeakReference<>(webView);
        this.active = false;
        this.lastProgress = 0;
    }




    /**
     * 设置 WebViewClient
     * @param webViewClient 要设置的 WebViewClient 实例
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = new WeakReference<>(webViewClient);
    }

    public WebViewClient getWebViewClient(){
        // Returns null when no client was ever set or when the client has been collected.
        return webViewClient == null?null:webViewClient.get();
    }

    /**
     * 设置 WebChromeClient
     * @param webChromeClient 要设置的 WebChromeClient 实例
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = new WeakReference<>(webChromeClient);
    }

    public WebChromeClient getWebChromeClient(){
        // The field is read once into a local, so the null check and the get() both use the same
        // reference.
        Reference<WebChromeClient> reference = webChromeClient;
        return reference == null?null:reference.get();
    }


    public JavaScriptBridge getHandler() {
        return this.handler;
    }

    public void setHandler(JavaScriptBridge handler) {
        this.handler = handler;
    }
}
