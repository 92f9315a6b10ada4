package com.tordenix.rum.android.sdk.holder;

import com.tordenix.rum.android.sdk.event.SampleState;

/**
 * Global slot for the current SampleState; it is null until setReporter is called.
 */
public class ReporterHolder {
    public static SampleState reporter;

    public static SampleState getReporter() {
        return reporter;
    }

    public static void setReporter(SampleState reporter) {
        ReporterHolder.reporter = reporter;
    }
}
