/*
 * Capture pipeline type for WebView data; it adds nothing to CapturePipeline, but
 * WebViewCaptureService's constructor casts its pipeline to this class.
 */
package com.tordenix.rum.android.sdk.webview;

import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class WebViewPipeline extends CapturePipeline {
    public WebViewPipeline(Options configuration, OtelBridge otelBridge) {
        super(configuration, otelBridge);
    }
}
