package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebChromeClient (io.github.justson:agentweb-core, not served): the platform
 * WebChromeClient; it also moves AgentWeb's progress indicator when the page's load progress changes.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    Indicator indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator != null) {
            indicator.setProgress(newProgress);
        }
    }
}
