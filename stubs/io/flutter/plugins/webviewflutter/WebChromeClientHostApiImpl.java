// Stand-in for the Flutter webview plugin's chrome clients (io.flutter.plugins.webviewflutter, not
// served): plain WebChromeClient subclasses with no-argument constructors.
package io.flutter.plugins.webviewflutter;

import android.webkit.WebChromeClient;

public class WebChromeClientHostApiImpl {
    public static class WebChromeClientImpl extends WebChromeClient {
    }

    public static class SecureWebChromeClient extends WebChromeClient {
    }
}
