package com.tordenix.rum.android.sdk.holder;

import com.tordenix.rum.android.sdk.event.SampleState;

/**
 * Global slot for the current SampleState; it is null until PerformanceCapture stores its first
 * sample.
 */
public class ReporterHolder {
    public static SampleState sampleState;

    public static SampleState getSampleState() {
        return sampleState;
    }

    public static void setSampleState(SampleState sampleState) {
        ReporterHolder.sampleState = sampleState;
    }
}
