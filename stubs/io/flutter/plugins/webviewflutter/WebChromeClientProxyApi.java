// Stand-in for the Flutter webview plugin's chrome client (io.flutter.plugins.webviewflutter, not
// served): a plain WebChromeClient subclass with a no-argument constructor.
package io.flutter.plugins.webviewflutter;

import android.webkit.WebChromeClient;

public class WebChromeClientProxyApi {
    public static class SecureWebChromeClient extends WebChromeClient {
    }
}
