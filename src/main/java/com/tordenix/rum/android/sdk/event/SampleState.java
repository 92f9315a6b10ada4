/*
 * Pairs the latest Sample with the latest Snapshot; both setters ignore null, so they can replace
 * a value but never clear it.
 */
package com.tordenix.rum.android.sdk.event;

public class SampleState {
    public Sample sample;
    public Snapshot snapshot;

    public void setSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            this.snapshot = snapshot;
        }
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSample(Sample sample) {
        if (sample != null) {
            this.sample = sample;
        }
    }

    public Sample getSample() {
        return sample;
    }
}
