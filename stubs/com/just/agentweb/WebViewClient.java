package com.just.agentweb;

/** Stand-in for AgentWeb's WebViewClient (io.github.justson:agentweb-core, not served): the platform WebViewClient. */
public class WebViewClient extends android.webkit.WebViewClient {
}
