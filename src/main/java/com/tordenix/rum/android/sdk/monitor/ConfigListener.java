/*
 * A callback with one method for RumConfig changes and one for CaptureConfig changes.
 */
package com.tordenix.rum.android.sdk.monitor;

public interface ConfigListener {
    void onConfigChanged(RumConfig config);

    void onCaptureConfigChanged(CaptureConfig config);
}
