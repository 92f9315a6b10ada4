package io.flutter.plugins.webviewflutter;

import android.webkit.WebChromeClient;

/**
 * Stand-in for the Flutter webview_flutter plugin's WebChromeClientProxyApi (newer plugin versions, not served):
 * only its chrome client class, which RUM's Flutter wrapper extends; no Flutter engine is here.
 */
public class WebChromeClientProxyApi {
    /** Stand-in for WebChromeClientProxyApi.SecureWebChromeClient: a plain WebChromeClient. */
    public static class SecureWebChromeClient extends WebChromeClient {
        public SecureWebChromeClient() {
        }
    }
}
