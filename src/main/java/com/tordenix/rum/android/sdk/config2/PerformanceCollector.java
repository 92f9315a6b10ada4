package com.tordenix.rum.android.sdk.config2;

import com.tordenix.rum.android.sdk.event.SampleState;

/**
 * Receives the performance capture's start and each sample it takes.
 */
public interface PerformanceCollector {
    void onReady();

    void onEvent(SampleState result);
}
