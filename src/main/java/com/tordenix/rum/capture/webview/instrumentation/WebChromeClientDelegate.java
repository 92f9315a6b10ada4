/*
 * Routes each WebChromeClient callback either to a wrapped client or to a fallback supplied by the
 * caller, deciding on every call by whether the wrapped client is null. Callbacks without a result
 * take a SuperCall, and callbacks that return a value take a ResultSupplier. When the wrapped
 * client exists, the fallback is skipped and the client's return value comes back unchanged.
 * Progress changes work differently: the wrapped client, the owning instrumentor and the fallback
 * all run, in that order. The only state is two final fields set in the constructor, so a delegate
 * routes the same way for its whole life.
 */
package com.tordenix.rum.capture.webview.instrumentation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.tordenix.rum.android.sdk.log.Logger;

// Forwards each callback to the wrapped client when there is one, otherwise runs the given fallback.
public final class WebChromeClientDelegate {

    /**
     * Log tag passed to Logger.logDebug; in this class only the progress path logs with it.
     */
    public static final String TAG = "WebView [WebChromeClientDelegate]";

    /**
     * Fallback for void callbacks, normally a lambda that runs the superclass default. It runs
     * only when no wrapped client is set, except in dispatchProgressChanged, where it always runs.
     */
    public interface SuperCall {
        void call();
    }

    /**
     * Fallback for callbacks that return a value. Boolean results are unboxed by the dispatch
     * methods, so a supplier that returned null would throw NullPointerException.
     */
    public interface ResultSupplier<T> {
        T call();
    }

    /**
     * Gets progress updates alongside the wrapped client. It may be null, in which case
     * dispatchProgressChanged skips it.
     */
    public final WebViewInstrumentor owner;
    /**
     * The wrapped client, which may be null; when it is null, every dispatch method runs its
     * fallback instead.
     */
    public final WebChromeClient chromeClient;

    public WebChromeClientDelegate(WebViewInstrumentor owner, WebChromeClient chromeClient) {
        this.owner = owner;
        this.chromeClient = chromeClient;
    }

    /**
     * This method does not choose one path. With both fields set, a progress value of 100 reaches
     * the wrapped client, then owner.onProgressChanged, then the superclass, always in that order.
     */
    public void dispatchProgressChanged(
            WebView view,
            int newProgress,
            SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onProgressChanged(view, newProgress);
            // Logged only after the wrapped client returns; if that client throws, the log, the
            // owner update and the super call are all skipped.
            Logger.logDebug(TAG, "<onProgressChanged> call delegate end");
        }
        if (owner != null) {
            owner.onProgressChanged(view, newProgress);
        }
        // Runs on every call, so the superclass default runs even when a wrapped client has
        // already handled the event.
        superCall.call();
    }

    public void dispatchHideCustomView(SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        } else {
            superCall.call();
        }
    }

    public boolean dispatchJsConfirm(
            WebView view,
            String url,
            String message,
            JsResult result,
            ResultSupplier<Boolean> resultSupplier) {
        // The supplier is not called on this branch, so the base implementation never overrides
        // the wrapped client's answer about the dialog.
        if (chromeClient != null) {
            return chromeClient.onJsConfirm(view, url, message, result);
        }
        return resultSupplier.call();
    }

    /**
     * Has no arguments to forward; the wrapped client alone decides the result, and the fallback
     * is used only when there is no client.
     */
    public boolean dispatchJsTimeout(ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.onJsTimeout();
        }
        return resultSupplier.call();
    }

    public void dispatchRequestFocus(WebView view, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onRequestFocus(view);
        } else {
            superCall.call();
        }
    }

    public boolean dispatchJsBeforeUnload(
            WebView view,
            String url,
            String message,
            JsResult result,
            ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.onJsBeforeUnload(view, url, message, result);
        }
        return resultSupplier.call();
    }

    public void dispatchReceivedTitle(WebView view, String title, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onReceivedTitle(view, title);
        } else {
            superCall.call();
        }
    }

    public void dispatchPermissionRequestCanceled(PermissionRequest request, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onPermissionRequestCanceled(request);
        } else {
            superCall.call();
        }
    }

    public void dispatchReceivedIcon(WebView view, Bitmap icon, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onReceivedIcon(view, icon);
        } else {
            superCall.call();
        }
    }

    /**
     * Whatever view the wrapped client returns, including null, is passed back as is; the null
     * check covers only the client itself, not its result.
     */
    public View dispatchVideoLoadingProgressView(ResultSupplier<View> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.getVideoLoadingProgressView();
        }
        return resultSupplier.call();
    }

    public void dispatchReceivedTouchIconUrl(
            WebView view,
            String url,
            boolean precomposed,
            SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            superCall.call();
        }
    }

    public void dispatchShowCustomView(View view, WebChromeClient.CustomViewCallback callback, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onShowCustomView(view, callback);
        } else {
            superCall.call();
        }
    }

    /**
     * Forwards to the three-argument onShowCustomView and passes requestedOrientation through
     * unchanged.
     */
    public void dispatchShowCustomViewWithIndex(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onShowCustomView(view, requestedOrientation, callback);
        } else {
            superCall.call();
        }
    }

    public boolean dispatchCreateWindow(
            WebView view,
            boolean isDialog,
            boolean isUserGesture,
            Message resultMsg,
            ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return resultSupplier.call();
    }

    public void dispatchCloseWindow(WebView view, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onCloseWindow(view);
        } else {
            superCall.call();
        }
    }

    public boolean dispatchJsAlert(
            WebView view,
            String url,
            String message,
            JsResult result,
            ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.onJsAlert(view, url, message, result);
        }
        return resultSupplier.call();
    }

    public boolean dispatchJsPrompt(
            WebView view,
            String url,
            String message,
            String defaultValue,
            JsPromptResult result,
            ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return resultSupplier.call();
    }

    public void dispatchExceededDatabaseQuota(
            String url,
            String databaseIdentifier,
            long quota,
            long estimatedDatabaseSize,
            long totalQuota,
            WebStorage.QuotaUpdater quotaUpdater,
            SuperCall superCall) {
        if (chromeClient != null) {
            // All six quota arguments reach the wrapped client exactly as received; nothing is
            // adjusted or checked here.
            chromeClient.onExceededDatabaseQuota(
                    url,
                    databaseIdentifier,
                    quota,
                    estimatedDatabaseSize,
                    totalQuota,
                    quotaUpdater);
        } else {
            superCall.call();
        }
    }

    public void dispatchGeolocationPermissionsShowPrompt(
            String origin,
            GeolocationPermissions.Callback callback,
            SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            superCall.call();
        }
    }

    public void dispatchGeolocationPermissionsHidePrompt(SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            superCall.call();
        }
    }

    public void dispatchPermissionRequest(PermissionRequest request, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onPermissionRequest(request);
        } else {
            superCall.call();
        }
    }

    /**
     * Covers only the string-based console overload. The ConsoleMessage overload has its own
     * dispatcher below, so each overload reaches only its own counterpart on the client.
     */
    public void dispatchConsoleMessage(String message, int lineNumber, String sourceID, SuperCall superCall) {
        if (chromeClient != null) {
            chromeClient.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            superCall.call();
        }
    }

    /**
     * Object-based console overload. As with the other ResultSupplier dispatchers, the client's
     * boolean is returned without calling the fallback.
     */
    public boolean dispatchConsoleMessageObject(ConsoleMessage message, ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.onConsoleMessage(message);
        }
        return resultSupplier.call();
    }

    /**
     * As with the video progress view, a null bitmap from the wrapped client is returned rather
     * than replaced by the fallback's bitmap.
     */
    public Bitmap dispatchDefaultVideoPoster(ResultSupplier<Bitmap> resultSupplier) {
        if (chromeClient != null) {
            return chromeClient.getDefaultVideoPoster();
        }
        return resultSupplier.call();
    }

    public void dispatchVisitedHistory(ValueCallback<String[]> valueCallback, SuperCall superCall) {
        if (chromeClient != null) {
            // The wrapped client gets the ValueCallback itself, so completing it is left to the
            // client; the fallback lambda captures the same callback.
            chromeClient.getVisitedHistory(valueCallback);
        } else {
            superCall.call();
        }
    }

    public boolean dispatchShowFileChooser(
            WebView view,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams,
            ResultSupplier<Boolean> resultSupplier) {
        if (chromeClient != null) {
            // The filePathCallback is passed through untouched, so whichever side handles the
            // chooser is the one given the callback to deliver results on.
            return chromeClient.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
        return resultSupplier.call();
    }

}
