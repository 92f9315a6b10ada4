/*
 * Gives the OkHttp2 capture its own pipeline type; it adds nothing to CapturePipeline and only
 * passes the options and bridge up.
 */
package com.tordenix.rum.android.sdk.okhttp2;

import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class Okhttp2CapturePipeline extends CapturePipeline {
    public Okhttp2CapturePipeline(final Options options, final OtelBridge otelBridge) {
        super(options, otelBridge);
    }
}
