/*
 * Plugs the routing delegate into WebView as a WebChromeClient. Each overridden callback hands its
 * arguments to the delegate, together with a lambda or method reference that runs the base
 * WebChromeClient implementation. These fallbacks go through super, so they reach the framework
 * default instead of re-entering this class's own override, which would call back into the
 * delegate. The delegate is built once in the constructor and makes every routing decision.
 * Progress updates are the one callback where the owner is also notified and the base
 * implementation runs in every case.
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

import com.tordenix.rum.android.sdk.webview.WebChromeClientWrapper;

public class WebChromeClientInstrumentation extends WebChromeClient implements WebChromeClientWrapper {

    /**
     * Public and final and built once per instance, so the wrapped client and the owner cannot be
     * swapped after construction.
     */
    public final WebChromeClientDelegate delegate;

    /**
     * Either argument may be null; the delegate checks each one on every call rather than here.
     */
    public WebChromeClientInstrumentation(WebViewInstrumentor owner, WebChromeClient chromeClient) {
        this.delegate = new WebChromeClientDelegate(owner, chromeClient);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The method reference super::getDefaultVideoPoster is bound to this instance but calls
        // WebChromeClient's implementation, not the override above, so the fallback cannot
        // recurse.
        return delegate.dispatchDefaultVideoPoster(super::getDefaultVideoPoster);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate.dispatchVideoLoadingProgressView(super::getVideoLoadingProgressView);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        // The lambda captures valueCallback, so the base implementation gets the same callback the
        // wrapped client would have got.
        delegate.dispatchVisitedHistory(valueCallback, () -> super.getVisitedHistory(valueCallback));
    }

    @Override
    public void onCloseWindow(WebView view) {
        delegate.dispatchCloseWindow(view, () -> super.onCloseWindow(view));
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        delegate.dispatchConsoleMessage(message, lineNumber, sourceID, () -> super.onConsoleMessage(message, lineNumber, sourceID));
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return delegate.dispatchCreateWindow(view, isDialog, isUserGesture, resultMsg, () -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg));
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The fallback goes through a private helper instead of calling super inline, and the
        // helper still passes all six arguments to the base implementation.
        delegate.dispatchExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater,
                () -> callSuperOnExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater));
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.dispatchGeolocationPermissionsHidePrompt(super::onGeolocationPermissionsHidePrompt);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        delegate.dispatchGeolocationPermissionsShowPrompt(origin, callback, () -> super.onGeolocationPermissionsShowPrompt(origin, callback));
    }

    @Override
    public void onHideCustomView() {
        delegate.dispatchHideCustomView(super::onHideCustomView);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returns the wrapped client's answer if there is a client, otherwise the base
        // implementation's answer; the delegate never combines the two.
        return delegate.dispatchJsAlert(view, url, message, result, () -> super.onJsAlert(view, url, message, result));
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return delegate.dispatchJsBeforeUnload(view, url, message, result, () -> super.onJsBeforeUnload(view, url, message, result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.dispatchJsConfirm(view, url, message, result, () -> super.onJsConfirm(view, url, message, result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return delegate.dispatchJsPrompt(view, url, message, defaultValue, result, () -> super.onJsPrompt(view, url, message, defaultValue, result));
    }

    @Override
    public boolean onJsTimeout() {
        // With no arguments to capture, a method reference serves as the ResultSupplier; its
        // boolean is boxed here and unboxed again by the delegate.
        return delegate.dispatchJsTimeout(super::onJsTimeout);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        delegate.dispatchPermissionRequest(request, () -> super.onPermissionRequest(request));
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        delegate.dispatchPermissionRequestCanceled(request, () -> super.onPermissionRequestCanceled(request));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The only callback whose lambda runs even when a wrapped client exists, because
        // dispatchProgressChanged calls it after notifying both the client and the owner.
        delegate.dispatchProgressChanged(view, newProgress, () -> super.onProgressChanged(view, newProgress));
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.dispatchReceivedIcon(view, icon, () -> super.onReceivedIcon(view, icon));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        delegate.dispatchReceivedTitle(view, title, () -> super.onReceivedTitle(view, title));
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        delegate.dispatchReceivedTouchIconUrl(view, url, precomposed, () -> super.onReceivedTouchIconUrl(view, url, precomposed));
    }

    @Override
    public void onRequestFocus(WebView view) {
        delegate.dispatchRequestFocus(view, () -> super.onRequestFocus(view));
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        delegate.dispatchShowCustomView(view, callback, () -> super.onShowCustomView(view, callback));
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return delegate.dispatchShowFileChooser(view, filePathCallback, fileChooserParams, () -> super.onShowFileChooser(view, filePathCallback, fileChooserParams));
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Routed to dispatchConsoleMessageObject, while the string overload above goes to
        // dispatchConsoleMessage, so the two overloads never reach each other.
        return delegate.dispatchConsoleMessageObject(consoleMessage, () -> super.onConsoleMessage(consoleMessage));
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The three-argument custom-view callback with orientation goes through
        // dispatchShowCustomViewWithIndex, which keeps it apart from the two-argument form.
        delegate.dispatchShowCustomViewWithIndex(view, requestedOrientation, callback, () -> super.onShowCustomView(view, requestedOrientation, callback));
    }

    /**
     * Gives the quota fallback lambda a named method that calls the superclass version; calling
     * onExceededDatabaseQuota on this instance instead would re-enter the delegate.
     */
    private void callSuperOnExceededDatabaseQuota(
            String url,
            String databaseIdentifier,
            long quota,
            long estimatedDatabaseSize,
            long totalQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(
                url,
                databaseIdentifier,
                quota,
                estimatedDatabaseSize,
                totalQuota,
                quotaUpdater);
    }
}
