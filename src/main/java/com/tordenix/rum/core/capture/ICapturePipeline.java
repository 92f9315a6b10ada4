/*
 * Defines the lifecycle of a capture pipeline: install and uninstall hooks, an enable check, data
 * items added and removed while processing, and listeners told when the state switches between
 * IDLE and PROCESSING. It also receives configuration callbacks through ConfigListener.
 */
package com.tordenix.rum.core.capture;

import com.tordenix.rum.android.sdk.monitor.ConfigListener;

public interface ICapturePipeline<T> extends ConfigListener {
    boolean enabled();
    void onInstalled();
    void onUninstall();
    void addProcessingData(T data);
    boolean isProcessingData();
    void notifyPipelineStateChanged(PipelineState pipelineState);
    void removeProcessingData(T Data);

    void registerPipelineStateChanged(PipelineStateListener pipelineStateListener);
    void unregisterPipelineStateChanged(PipelineStateListener pipelineStateListener);

    public enum PipelineState {
        IDLE,
        PROCESSING
    }

    public static interface PipelineStateListener {
        void onPipelineStateChanged(PipelineState pipelineState);
    }
}
