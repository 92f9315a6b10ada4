package com.tordenix.rum.android.sdk.capture3;

/**
 * Capture 回调
 *
 */
public interface CaptureCallback {
    /**
     * Capture 准备就绪回调
     */
    void onReady();
}
