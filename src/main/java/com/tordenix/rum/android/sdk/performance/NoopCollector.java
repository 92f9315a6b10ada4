/*
 * A PerformanceCollector whose onReady and onEvent do nothing, so any SampleState passed to it is
 * left unchanged.
 */
package com.tordenix.rum.android.sdk.performance;

import com.tordenix.rum.android.sdk.config2.PerformanceCollector;
import com.tordenix.rum.android.sdk.event.SampleState;

public class NoopCollector implements PerformanceCollector {
    @Override
    public void onReady() {
        // no-op
    }

    @Override
    public void onEvent(SampleState result) {
        // no-op
    }
}
