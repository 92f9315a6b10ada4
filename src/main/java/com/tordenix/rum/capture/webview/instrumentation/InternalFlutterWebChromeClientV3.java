/*
 * Puts a WebChromeClientDelegate in front of the Flutter webview plugin's
 * WebChromeClientHostApiImpl.SecureWebChromeClient for every chrome callback it overrides. Each
 * override passes the delegate the callback's arguments and a deferred call to the parent's
 * implementation, then returns what the delegate returns. The parent's result therefore reaches
 * WebView only through the delegate. The delegate, built once from an instrumentor and a second
 * WebChromeClient, is the only field and is shared by all callbacks.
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

// Routes every callback of the Flutter plugin's secure chrome client through the delegate, which runs the original call.
class InternalFlutterWebChromeClientV3 extends WebChromeClientHostApiImpl.SecureWebChromeClient implements WebChromeClientWrapper {
  /**
   * Set once in the constructor and never reassigned, so all callbacks on this client share it.
   */
  private final WebChromeClientDelegate delegate;

  public InternalFlutterWebChromeClientV3(WebViewInstrumentor webViewInstrumentor, WebChromeClient webChromeClient) {
    // The parent gets no arguments; the wrapped WebChromeClient is kept by the delegate alone.
    super();
    delegate = new WebChromeClientDelegate(webViewInstrumentor, webChromeClient);
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    // A super:: reference always calls the parent's version, so when the delegate invokes it there
    // is no recursion into this override; the lambdas below capture super the same way.
    return delegate.dispatchDefaultVideoPoster(super::getDefaultVideoPoster);
  }

  @Override
  public View getVideoLoadingProgressView() {
    return delegate.dispatchVideoLoadingProgressView(super::getVideoLoadingProgressView);
  }

  @Override
  public void getVisitedHistory(ValueCallback<String[]> callback) {
    delegate.dispatchVisitedHistory(callback, () -> super.getVisitedHistory(callback));
  }

  @Override
  public void onCloseWindow(WebView window) {
    delegate.dispatchCloseWindow(window, () -> super.onCloseWindow(window));
  }

  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    // Two console overloads exist: this one with message, line and source goes to
    // dispatchConsoleMessage, and the ConsoleMessage one below goes to
    // dispatchConsoleMessageObject.
    delegate.dispatchConsoleMessage(message, lineNumber, sourceID, () -> super.onConsoleMessage(message, lineNumber, sourceID));
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    return delegate.dispatchCreateWindow(view, isDialog, isUserGesture, resultMsg, () -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg));
  }

  @Override
  public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
    // All six quota arguments are passed in the same order to the delegate and, through the
    // lambda, to the parent.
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
    // WebView takes true to mean the client owns the dialog and must confirm or cancel result;
    // false means WebView shows its default alert. Whatever the delegate returns is passed back
    // unchanged.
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
    // Only the parent reference is forwarded, since this callback has no arguments.
    return delegate.dispatchJsTimeout(super::onJsTimeout);
  }

  @Override
  public void onPermissionRequest(PermissionRequest request) {
    // The PermissionRequest goes to the delegate and, inside the lambda, to the parent, so either
    // can grant or deny it.
    delegate.dispatchPermissionRequest(request, () -> super.onPermissionRequest(request));
  }

  @Override
  public void onPermissionRequestCanceled(PermissionRequest request) {
    delegate.dispatchPermissionRequestCanceled(request, () -> super.onPermissionRequestCanceled(request));
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // A newProgress of 100 means the page finished loading; the value is forwarded unchanged to
    // both paths.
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
    // If this returns true, WebView expects filePathCallback to be called later, with null if
    // nothing was picked; the delegate's answer decides which case applies.
    return delegate.dispatchShowFileChooser(webView, filePathCallback, fileChooserParams, () -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams));
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // The boolean here is WebView's signal that the message was handled, and it comes from
    // dispatchConsoleMessageObject.
    return delegate.dispatchConsoleMessageObject(consoleMessage, () -> super.onConsoleMessage(consoleMessage));
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    // requestedOrientation goes to dispatchShowCustomViewWithIndex as the second argument, keeping
    // this overload apart from the two-argument one.
    delegate.dispatchShowCustomViewWithIndex(view, requestedOrientation, callback, () -> super.onShowCustomView(view, requestedOrientation, callback));
  }
}
