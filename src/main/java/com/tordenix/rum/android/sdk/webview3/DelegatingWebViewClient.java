/*
 * Wraps an X5 WebViewClient so another component can hold the WebView's client slot while the
 * app's own client still gets every callback. Each override makes the same choice at call time. If
 * a delegate was supplied, it calls the matching method on it; otherwise it calls the base
 * WebViewClient implementation. Methods that return a value pass back whatever that call returned.
 * WebViewInstrumentation.initWebView builds one around the client recorded for a WebView and
 * installs it, and skips a client that is already a DelegatingWebViewClient. The delegate is the
 * only state kept, so each instance serves exactly one client for its whole life.
 */
package com.tordenix.rum.android.sdk.webview3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 自定义的WebViewClient委托类，用于包装原始WebViewClient
 * 所有回调转发给原始WebViewClient，没有委托时交给父类处理；
 * 页面开始加载和加载完成的回调在转发后额外输出日志
 */
public class DelegatingWebViewClient extends WebViewClient {

    /**
     * Log tag used only by the onPageStarted and onPageFinished messages; no other callback logs
     * anything.
     */
    public static final String TAG = "WebView [X5WebViewClient]";

    /**
     * Fixed at construction and may be null. A null delegate sends every callback to the base
     * class, so the wrapper then behaves like a plain WebViewClient.
     */
    public final WebViewClient delegate;  // 委托的原始WebViewClient实例

    /**
     * 构造函数
     *
     * @param delegate 需要委托的原始WebViewClient实例
     */
    public DelegatingWebViewClient(WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        // The null check runs on each call rather than once up front, because the constructor
        // accepts null without complaint.
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(webView, s, b);
        } else {
            super.doUpdateVisitedHistory(webView, s, b);
        }
    }

    @Override
    public void onDetectedBlankScreen(String s, int i) {
        if (delegate != null) {
            delegate.onDetectedBlankScreen(s, i);
        } else {
            super.onDetectedBlankScreen(s, i);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        if (delegate != null) {
            delegate.onFormResubmission(webView, message, message1);
        } else {
            super.onFormResubmission(webView, message, message1);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        if (delegate != null) {
            delegate.onLoadResource(webView, s);
        } else {
            super.onLoadResource(webView, s);
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String s) {
        if (delegate != null) {
            delegate.onPageCommitVisible(webView, s);
        } else {
            super.onPageCommitVisible(webView, s);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        if (delegate != null) {
            delegate.onPageFinished(webView, s);
            // Logged only after the delegate returns normally. If the delegate throws, the
            // exception propagates and nothing is logged, and the base-class branch never logs.
            Logger.logVerbose(TAG, "<onPageFinished> call delegate end");
        } else {
            super.onPageFinished(webView, s);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (delegate != null) {
            delegate.onPageStarted(webView, s, bitmap);
            // Same pattern as onPageFinished: the log line follows the delegate call and is
            // skipped when there is no delegate.
            Logger.logVerbose(TAG, "<onPageStarted> call delegate end");
        } else {
            super.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        if (delegate != null) {
            delegate.onReceivedClientCertRequest(webView, clientCertRequest);
        } else {
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }
    }

    /**
     * Older error callback with a code, description and failing URL. The request-based overload
     * further down is forwarded separately, so each reaches the delegate's override of that exact
     * signature.
     */
    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        if (delegate != null) {
            delegate.onReceivedError(webView, i, s, s1);
        } else {
            super.onReceivedError(webView, i, s, s1);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        } else {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (delegate != null) {
            delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        } else {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(webView, s, s1, s2);
        } else {
            super.onReceivedLoginRequest(webView, s, s1, s2);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The handler is passed through untouched; this wrapper never proceeds or cancels, so that
        // decision belongs entirely to the delegate or the base class.
        if (delegate != null) {
            delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        if (delegate != null) {
            delegate.onScaleChanged(webView, v, v1);
        } else {
            super.onScaleChanged(webView, v, v1);
        }
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {
        if (delegate != null) {
            delegate.onTooManyRedirects(webView, message, message1);
        } else {
            super.onTooManyRedirects(webView, message, message1);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (delegate != null) {
            delegate.onUnhandledKeyEvent(webView, keyEvent);
        } else {
            super.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        if (delegate != null) {
            // The delegate's response is returned as is, including null; the wrapper never
            // substitutes a response of its own.
            return delegate.shouldInterceptRequest(webView, s);
        } else {
            return super.shouldInterceptRequest(webView, s);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (delegate != null) {
            return delegate.shouldOverrideKeyEvent(webView, keyEvent);
        } else {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        if (delegate != null) {
            // The boolean comes straight from the delegate, so whether this navigation is handled
            // by the app is decided there, not here.
            return delegate.shouldOverrideUrlLoading(webView, s);
        } else {
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (delegate != null) {
            return delegate.shouldInterceptRequest(webView, webResourceRequest);
        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(webView, webResourceRequest);
        } else {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (delegate != null) {
            delegate.onReceivedError(webView, webResourceRequest, webResourceError);
        } else {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    /**
     * Three-argument overload carrying an extra Bundle. Like the other two shouldInterceptRequest
     * variants, it goes only to the same signature on the delegate, never to a different overload.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
        if (delegate != null) {
            return delegate.shouldInterceptRequest(webView, webResourceRequest, bundle);
        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }
    }
}
