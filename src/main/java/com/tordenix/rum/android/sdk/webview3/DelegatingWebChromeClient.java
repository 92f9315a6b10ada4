/*
 * Wraps an optional X5 WebChromeClient so that the instrumentation can observe page load progress
 * without replacing the app's own client. Each override forwards to the delegate when one is set
 * and otherwise falls back to the base WebChromeClient, returning the delegate's or the base
 * result unchanged. onProgressChanged is the exception: it runs the delegate, then the
 * WebViewInstrumentation listener, then the base implementation whether or not a delegate exists.
 * It is the only method that uses the listener.
 */
package com.tordenix.rum.android.sdk.webview3;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

public class DelegatingWebChromeClient extends WebChromeClient {
    public static final String TAG = "WebView [X5WebChromeClient]";
    /**
     * May be null, in which case progress events are only forwarded, never observed.
     */
    public final WebViewInstrumentation listener;
    /**
     * May be null; each callback then takes the base class behaviour, so a wrapper built without a
     * delegate acts like a plain WebChromeClient apart from progress reporting.
     */
    public final WebChromeClient delegate;

    /**
     * Both arguments are stored as given, without null checks; each method checks for null itself.
     */
    public DelegatingWebChromeClient(
            final WebViewInstrumentation listener,
            final WebChromeClient delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Returns the delegate's poster, which may itself be null, instead of mixing it with the
        // base default.
        return delegate != null ? delegate.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate != null ? delegate.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if(delegate != null) {
            delegate.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if(delegate != null) {
            delegate.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The boolean tells the WebView whether the message was handled, so the delegate's answer
        // passes through unaltered.
        return delegate != null ? delegate.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // When a delegate is present, it alone decides whether a new window is created; the
        // wrapper adds nothing for the new WebView.
        return delegate != null ? delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if(delegate != null) {
            delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if(delegate != null) {
            delegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        if(delegate != null) {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if(delegate != null) {
            delegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView window, String s, String s1, JsResult jsResult) {
        // This and the following JavaScript dialog hooks return the delegate's decision about
        // handling the dialog; with no delegate, the base result decides.
        return delegate != null ? delegate.onJsAlert(window, s, s1, jsResult) : super.onJsAlert(window, s, s1, jsResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView window, String s, String s1, JsResult jsResult) {
        return delegate != null ? delegate.onJsBeforeUnload(window, s, s1, jsResult) : super.onJsBeforeUnload(window, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView window, String s, String s1, JsResult jsResult) {
        return delegate != null ? delegate.onJsConfirm(window, s, s1, jsResult) : super.onJsConfirm(window, s, s1, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView window, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        return delegate != null ? delegate.onJsPrompt(window, s, s1, s2, jsPromptResult) : super.onJsPrompt(window, s, s1, s2, jsPromptResult);
    }

    @Override
    public boolean onJsTimeout() {
        return delegate != null ? delegate.onJsTimeout() : super.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if(delegate != null) {
            delegate.onPermissionRequest(permissionRequest);
        } else {
            super.onPermissionRequest(permissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        if(delegate != null) {
            delegate.onPermissionRequestCanceled(permissionRequest);
        } else {
            super.onPermissionRequestCanceled(permissionRequest);
        }
    }

    /**
     * Order matters here: the delegate sees the progress value first, the listener second and the
     * base class last. So, unlike in every other override, the base implementation also runs when
     * a delegate is present. A delegate that throws stops both the listener and the base call,
     * since nothing here catches.
     */
    @Override
    public void onProgressChanged(WebView webView, int i) {
        if(delegate != null) {
            delegate.onProgressChanged(webView, i);
            // Written only after the delegate returns; no line is logged when there is no
            // delegate.
            Logger.logVerbose(TAG, "<onProgressChanged> call delegate end");
        }
        if(listener != null) {
            // The listener gets the same WebView and progress value the delegate received.
            listener.onProgressChanged(webView, i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        if(delegate != null) {
            delegate.onReceivedIcon(webView, bitmap);
        } else {
            super.onReceivedIcon(webView, bitmap);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        if(delegate != null) {
            delegate.onReceivedTitle(webView, s);
        } else {
            super.onReceivedTitle(webView, s);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
        if(delegate != null) {
            delegate.onReceivedTouchIconUrl(webView, s, b);
        } else {
            super.onReceivedTouchIconUrl(webView, s, b);
        }
    }

    @Override
    public void onRequestFocus(WebView window) {
        if(delegate != null) {
            delegate.onRequestFocus(window);
        } else {
            super.onRequestFocus(window);
        }
    }


    /**
     * Two overloads exist for custom views; each forwards to the matching delegate overload, so
     * the delegate must implement the one the WebView calls.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if(delegate != null) {
            delegate.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback callback) {
        if(delegate != null) {
            delegate.onShowCustomView(view, i, callback);
        } else {
            super.onShowCustomView(view, i, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(
            WebView mWebView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // The delegate's return value tells the WebView whether it took charge of the file path
        // callback; the wrapper neither calls nor inspects that callback itself.
        return delegate != null ? delegate.onShowFileChooser(mWebView, filePathCallback, fileChooserParams)  : super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if(delegate != null) {
            delegate.openFileChooser(uploadFile, acceptType, capture);
        } else {
            super.openFileChooser(uploadFile, acceptType, capture);
        }
    }
}
