/*
 * Capture pipeline for URLConnection capture that adds nothing to CapturePipeline beyond its
 * constructor.
 */
package com.tordenix.rum.android.sdk.network2;

import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class UrlConnectionPipeline extends CapturePipeline{
    public UrlConnectionPipeline(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }
}
