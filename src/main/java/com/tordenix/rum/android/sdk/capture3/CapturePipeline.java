package com.tordenix.rum.android.sdk.capture3;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.core.capture.ICapturePipeline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps a set of in-flight items and an enabled flag for one capture module. Notifications go to
 * the registered listeners only on edges: the first item added sends PROCESSING, and removing the
 * last item sends IDLE. The enabled flag is driven by onInstalled and onUninstall and does not
 * depend on the items. Both config callbacks do nothing here.
 */
public class CapturePipeline<T> implements ICapturePipeline<T> {
    public final Options config;
    public final OtelBridge recorder;
    /**
     * Mutated only inside the synchronized add and remove methods; isProcessingData reads it
     * without the lock, which the copy-on-write list permits.
     */
    public final List<T> processingItems; // 当前正在处理的数据列表
    public final List<PipelineStateListener> stateListeners;
    public final AtomicBoolean enabledFlag; // 标识当前管道是否是启动状态

    public CapturePipeline(Options config, OtelBridge recorder) {
        this.config = config;
        this.recorder = recorder;
        this.processingItems = new CopyOnWriteArrayList<>();
        this.stateListeners = new CopyOnWriteArrayList<>();
        this.enabledFlag = new AtomicBoolean();
    }

    /**
     * Duplicate data is ignored. Example: add A gives size 1 and sends PROCESSING; add B sends
     * nothing; add A again changes nothing.
     */
    @Override
    public synchronized void addProcessingData(T data) {
        // Check and add run under the instance lock, so concurrent callers cannot insert duplicates
        // or miss the PROCESSING notification.
        if (!processingItems.contains(data)) {
            processingItems.add(data);
            // 当从空状态变为非空状态时，通知状态变化
            if (processingItems.size() == 1) {
                notifyPipelineStateChanged(PipelineState.PROCESSING);
            }
        }
    }

    @Override
    public boolean enabled() {
        return enabledFlag.get();
    }

    @Override
    public boolean isProcessingData() {
        return !processingItems.isEmpty();
    }

    @Override
    public void notifyPipelineStateChanged(PipelineState state) {
        // Listeners run synchronously on the caller's thread, and while the pipeline lock is held
        // when reached from add or remove.
        for (PipelineStateListener listener : stateListeners) {
            listener.onPipelineStateChanged(state);
        }
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {
    }

    @Override
    public void onConfigChanged(RumConfig rumConfig) {
    }

    @Override
    public void onInstalled() {
        enabledFlag.set(true);
    }

    @Override
    public void onUninstall() {
        // Only the flag is cleared; pending items are kept, so isProcessingData can still be true
        // afterwards.
        enabledFlag.set(false);
    }

    @Override
    public void registerPipelineStateChanged(PipelineStateListener listener) {
        // The list accepts duplicates, so a listener registered twice is notified twice.
        stateListeners.add(listener);
    }

    @Override
    public synchronized void removeProcessingData(T data) {
        // Removing an absent item does nothing. Continuing the example above, removing B sends
        // nothing, and then removing A empties the list and sends IDLE.
        if (processingItems.contains(data)) {
            processingItems.remove(data);
            // 当列表变为空时通知状态变化
            if (processingItems.isEmpty()) {
                notifyPipelineStateChanged(PipelineState.IDLE);
            }
        }
    }

    @Override
    public void unregisterPipelineStateChanged(PipelineStateListener listener) {
        stateListeners.remove(listener);
    }
}
