/*
 * Gives the activity lifecycle capture its own CapturePipeline, built from the SDK options and
 * OtelBridge, adding no behaviour beyond the base.
 */
package com.tordenix.rum.capture.activity;

import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class CaptureActivityLifecyclePipeline extends CapturePipeline {

    public CaptureActivityLifecyclePipeline(Options sdkContext, OtelBridge otelLogger) {
        super(sdkContext, otelLogger);
    }
}
