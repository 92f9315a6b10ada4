package com.tordenix.rum.android.sdk.capture2;

import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.ConfigListener;
import com.tordenix.rum.core.capture.ICapturePipeline;

/**
 * Contract for a capture module: install and uninstall wrap the onInstall and onUninstall hooks,
 * and isEnabled decides whether captured events are recorded.
 */
public interface CaptureModule extends ConfigListener {
    /**
     * Capture name.
     */
    String captureName();

    /**
     * Capture type for categorizing captures.
     */
    String captureType();

    /**
     * @return true if capture should capture data.
     */
    boolean isEnabled();

    /**
     * Install capture service.
     *
     */
    void install(CaptureConfig config);

    /**
     * whether Capture service is installed
     *
     * @return true if Capture service is installed
     */
    boolean isInstalled();

    /**
     * Uninstall capture service.
     *
     */
    void uninstall(CaptureConfig config);

    /**
     * whether Capture service is uninstalled
     *
     * @return true if Capture service is uninstalled
     */
    boolean isUninstalled();

    /**
     * Called when capture is installed.
     *
     */
    void onInstall(CaptureConfig config);

    /**
     * Called when capture is uninstalled.
     *
     */
    void onUninstall(CaptureConfig config);

    /**
     * Set the capture pipeline for processing captured data.
     *
     * @param <T> the type of events the pipeline processes
     * @param pipeline the capture pipeline
     */
    <T> void setPipeline(ICapturePipeline<T> pipeline);
}
