/*
 * Wraps the Flutter webview plugin's WebChromeClientImpl so that each WebView chrome callback
 * reaches a WebChromeClientDelegate built from an instrumentor and a second WebChromeClient. Each
 * override hands the delegate its arguments plus a lambda or method reference that calls the
 * parent's version. It then returns whatever the matching dispatch method returns. The delegate is
 * the class's one field, made once in the constructor and used by all callbacks.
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

import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;

// Routes every callback of the Flutter plugin's chrome client through the delegate, which runs the original call.
class InternalFlutterWebChromeClientV2 extends WebChromeClientHostApiImpl.WebChromeClientImpl implements WebChromeClientWrapper {
  /**
   * Final and assigned only in the constructor, so every callback on this instance goes to the
   * same delegate.
   */
  private final WebChromeClientDelegate delegate;

  public InternalFlutterWebChromeClientV2(WebViewInstrumentor webViewInstrumentor, WebChromeClient webChromeClient) {
    super();
    // The WebChromeClient argument goes only to the delegate; the parent is built with its
    // no-argument constructor and never sees it.
    delegate = new WebChromeClientDelegate(webViewInstrumentor, webChromeClient);
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    // super::getDefaultVideoPoster is bound to the parent's method, not this override, so running
    // it from the delegate cannot loop back here; every super call below works the same way.
    return delegate.dispatchDefaultVideoPoster(super::getDefaultVideoPoster);
  }

  @Override
  public View getVideoLoadingProgressView() {
    return delegate.dispatchVideoLoadingProgressView(super::getVideoLoadingProgressView);
  }

  @Override
  public void getVisitedHistory(ValueCallback<String[]> callback) {
    // The ValueCallback is passed both to the delegate and into the parent call, so either side
    // can receive it.
    delegate.dispatchVisitedHistory(callback, () -> super.getVisitedHistory(callback));
  }

  @Override
  public void onCloseWindow(WebView window) {
    delegate.dispatchCloseWindow(window, () -> super.onCloseWindow(window));
  }

  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    // The string-based console overload uses dispatchConsoleMessage, while the ConsoleMessage
    // overload below uses dispatchConsoleMessageObject, keeping the two forms on separate paths.
    delegate.dispatchConsoleMessage(message, lineNumber, sourceID, () -> super.onConsoleMessage(message, lineNumber, sourceID));
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    // WebView reads true as a promise that the client creates the window and sends resultMsg, so
    // the delegate's return value decides that.
    return delegate.dispatchCreateWindow(view, isDialog, isUserGesture, resultMsg, () -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg));
  }

  @Override
  public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
    delegate.dispatchExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater,
        () -> super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater));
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
    // For the JS dialog callbacks, true tells WebView the client will confirm or cancel the
    // JsResult itself, and false lets WebView show its own dialog; the delegate's result is
    // returned as is.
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
    // With no arguments to forward, only the parent reference is handed over.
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
    // newProgress is WebView's load percentage from 0 to 100 and reaches both the delegate and the
    // parent unchanged, so 40 arrives as 40 at each.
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
  public void onShowCustomView(View view, CustomViewCallback callback) {
    delegate.dispatchShowCustomView(view, callback, () -> super.onShowCustomView(view, callback));
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // Returning true commits the client to calling filePathCallback later; the same callback
    // object goes to the delegate and the parent call.
    return delegate.dispatchShowFileChooser(webView, filePathCallback, fileChooserParams, () -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams));
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return delegate.dispatchConsoleMessageObject(consoleMessage, () -> super.onConsoleMessage(consoleMessage));
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    // The orientation overload goes to dispatchShowCustomViewWithIndex with requestedOrientation
    // as its second argument, apart from the two-argument onShowCustomView above.
    delegate.dispatchShowCustomViewWithIndex(view, requestedOrientation, callback, () -> super.onShowCustomView(view, requestedOrientation, callback));
  }
}
