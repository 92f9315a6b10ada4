package io.flutter.plugins.webviewflutter;

import android.webkit.WebChromeClient;

/**
 * Stand-in for the Flutter webview_flutter plugin's WebChromeClientHostApiImpl (older plugin versions, not served):
 * only its chrome client classes, which RUM's Flutter wrappers extend; no Flutter engine is here.
 */
public class WebChromeClientHostApiImpl {
    /** Stand-in for WebChromeClientHostApiImpl.WebChromeClientImpl: a plain WebChromeClient. */
    public static class WebChromeClientImpl extends WebChromeClient {
        public WebChromeClientImpl() {
        }
    }

    /** Stand-in for WebChromeClientHostApiImpl.SecureWebChromeClient: a plain WebChromeClient. */
    public static class SecureWebChromeClient extends WebChromeClient {
        public SecureWebChromeClient() {
        }
    }
}
