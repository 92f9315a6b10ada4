/*
 * Gives OkHttp3 capture its own pipeline type, passing Options and OtelBridge straight to
 * CapturePipeline and adding no behavior.
 */
package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class OkHttp3CapturePipeline extends CapturePipeline {
    public OkHttp3CapturePipeline(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }
}
