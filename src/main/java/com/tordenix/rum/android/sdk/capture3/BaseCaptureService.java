/*
 * Tracks one capture module through the states UNINSTALLED and INSTALLED and ties it to an
 * ICapturePipeline that counts in-flight data. install stores the config, enables the pipeline and
 * runs the onInstall hook, then rolls back if the hook throws or canInstall refuses. uninstall
 * disables the pipeline first and defers finishing while data is still processing. When the
 * pipeline later reports IDLE and the module is not enabled, onPipelineStateChanged finds the
 * matching config and runs onUninstall. The state and captureConfig fields are volatile because
 * the is* checks and sampling read them without the lock that install and uninstall hold.
 */
package com.tordenix.rum.android.sdk.capture3;

import com.tordenix.rum.android.sdk.capture2.CaptureModule;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.ConfigListener;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.capture.CaptureState;
import com.tordenix.rum.core.capture.ICapturePipeline;

public abstract class BaseCaptureService implements CaptureModule, ICapturePipeline.PipelineStateListener {
    public static final String TAG = "BaseCaptureService";
    public final Options sdkContext;
    public final OtelBridge eventRecorder;
    /**
     * Replaced only through setPipeline, which also registers this service as the pipeline's state
     * listener.
     */
    public ICapturePipeline<?> pipeline;
    /**
     * Written under the instance lock by install, uninstall and rollbackInstall, but written
     * without it by onPipelineStateChanged.
     */
    public volatile CaptureState state;
    /**
     * Stays null until install or onCaptureConfigChanged sets it; while null, sampling falls back
     * to accepting every event.
     */
    public volatile CaptureConfig captureConfig;

    public BaseCaptureService(Options sdkContext, OtelBridge eventRecorder) {
        // The default pipeline shares this service's options and recorder.
        this(sdkContext, eventRecorder, new CapturePipeline<>(sdkContext, eventRecorder));
    }

    public BaseCaptureService(Options sdkContext, OtelBridge eventRecorder, ICapturePipeline<?> pipeline) {
        this.sdkContext = sdkContext;
        this.eventRecorder = eventRecorder;
        // Starting in UNINSTALLED lets the first install pass its state guard.
        this.state = CaptureState.UNINSTALLED;
        setPipeline(pipeline);
    }

    public double getSamplingRate() {
        // 获取采样率
        if (captureConfig == null) {
            // With no config, the rate reported is 100.0, which matches shouldSampleEvent
            // accepting every event.
            return 100.0;
        }
        return this.captureConfig.getSampleRate();
    }

    /**
     * Pipeline failures are logged rather than rethrown, so install's catch block can call this
     * without raising a second exception. The lock is reentrant, so calling it from the
     * synchronized install is allowed.
     */
    public final synchronized void rollbackInstall(String name) {
        state = CaptureState.UNINSTALLED;

        if (pipeline != null) {
            try {
                pipeline.onUninstall();
            } catch (Throwable t) {
                Logger.logWarning(TAG, "pipeline rollback failed for %s: %s", name, t.getMessage());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Both conditions must hold: state INSTALLED and the options' configEnabled flag.
        if (state != CaptureState.INSTALLED) {
            return false;
        }

        // Even when installed, enabled status follows the config's enabled option.
        return sdkContext.configEnabled;
    }

    @Override
    public boolean isInstalled() {
        return state == CaptureState.INSTALLED;
    }

    @Override
    public boolean isUninstalled() {
        return state == CaptureState.UNINSTALLED;
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {
        this.captureConfig = captureConfig;

        // Reading the field once means the null check and the call use the same reference;
        // ICapturePipeline is assignable to ConfigListener.
        ConfigListener pipeline = this.pipeline;
        if (pipeline == null) {
            return;
        }
        pipeline.onCaptureConfigChanged(captureConfig);
    }

    @Override
    public void onPipelineStateChanged(ICapturePipeline.PipelineState state) {
        // Only the transition to IDLE acts; PROCESSING notifications are ignored. Cleanup runs
        // when state is not INSTALLED or configEnabled is false.
        if (ICapturePipeline.PipelineState.IDLE == state) {
            // 如果未启用则执行清理操作
            if (!isEnabled()) {
                String captureType = captureType();
                String captureName = captureName();

                CaptureConfig captureConfig = null;
                // Within each entry the type is tested before the name, case-insensitively, and
                // the first matching entry wins. For example, with captureType "replay" and
                // configs "Network", "Replay", the second config is chosen.
                for (CaptureConfig config : sdkContext.rumConfig.getCaptures()) {
                    if (captureType != null && config.getName().equalsIgnoreCase(captureType)) {
                        captureConfig = config;
                        break;
                    }

                    if (captureName != null && config.getName().equalsIgnoreCase(captureName)) {
                        captureConfig = config;
                        break;
                    }
                }

                // If no config matches, nothing is cleaned up and state is left as it was.
                if (captureConfig == null) {
                    return;
                }

                // Calls onUninstall directly and then resets state to UNINSTALLED.
                onUninstall(captureConfig);
                this.state = CaptureState.UNINSTALLED;
            }
        }
    }

    @Override
    public void onConfigChanged(RumConfig rumConfig) {
    }

    @Override
    public <T> void setPipeline(ICapturePipeline<T> sessionReplayPipeline) {
        // A null argument leaves the current pipeline and its listener registration unchanged.
        if (sessionReplayPipeline == null) {
            return;
        }
        this.pipeline = sessionReplayPipeline;
        this.pipeline.registerPipelineStateChanged(this);
    }

    public boolean shouldSampleEvent() {
        // An unsampled current view rejects every event before the config is consulted.
        if (!SdkSettings.isViewSampled()) {
            Logger.logDebug(TAG, "[%s] View not sampled, skip event", captureName());
            return false;
        }

        if (captureConfig == null) {
            Logger.logWarning(TAG, "[%s] Config is null, use default sampling", captureName());
            return true;
        }

        // The keep-or-drop decision for a known config is delegated to SdkUtils.shouldSample with
        // the module's rate.
        double sampleRate = captureConfig.getSampleRate();
        boolean result = SdkUtils.shouldSample(sampleRate);
        Logger.logDebug(TAG, "[%s] View sampled=true, module samplingRate=%.2f, result=%b", captureName(), sampleRate, result);
        return result;
    }

    @Override
    public synchronized void install(CaptureConfig config) {
        final String captureName = this.captureName();
        Logger.logVerbose(TAG, "start install: " + captureName);

        // install proceeds only from UNINSTALLED, so a second call while INSTALLED does nothing.
        if (this.state != CaptureState.UNINSTALLED) {
            return;
        }

        if (config == null) {
            return;
        }

        if (!config.isEnabled()) {
            Logger.logVerbose(TAG, "disabled, stop install " + captureName);
            return;
        }

        // The config is stored before the hooks run, so sampling inside onInstall already sees it.
        this.captureConfig = config;

        if (this.pipeline != null) {
            // The pipeline is enabled before onInstall runs; every failure path disables it again
            // through rollbackInstall.
            this.pipeline.onInstalled();
        }

        try {
            onInstall(config);
            // canInstall is evaluated after onInstall has run, so a refusal undoes onInstall
            // through onUninstall.
            if (!canInstall(config)) {
                onUninstall(config);
                rollbackInstall(captureName);
                return;
            }
            this.state = CaptureState.INSTALLED;
        } catch (Throwable t) {
            Logger.logWarning(TAG, "install failed for %s: %s", captureName, t.getMessage());
            rollbackInstall(captureName);
            return;
        }

        Logger.logVerbose(TAG, "end install: " + captureName);
    }

    @Override
    public synchronized void uninstall(CaptureConfig config) {
        final String captureName = this.captureName();
        Logger.logVerbose(TAG, "start uninstall: " + captureName);

        // uninstall acts only from INSTALLED.
        if (this.state != CaptureState.INSTALLED) {
            return;
        }

        if (this.pipeline != null) {
            this.pipeline.onUninstall();

            // The pipeline is already disabled here, but state stays INSTALLED and onUninstall is
            // not called. Completion is left to onPipelineStateChanged when the pipeline reports
            // IDLE.
            if (this.pipeline.isProcessingData()) {
                // 仍有数据在处理中，暂不完成卸载
                return;
            }
        }

        onUninstall(config);
        this.state = CaptureState.UNINSTALLED;
        Logger.logVerbose(TAG, "end uninstall: " + captureName);
    }

    @Override
    public String captureName() {
        // Subclasses override this. With both name and type null, onPipelineStateChanged matches
        // no config and skips cleanup.
        return null;
    }

    @Override
    public String captureType() {
        return null;
    }

    // 可覆盖的安装判定
    public boolean canInstall(CaptureConfig config) {
        // Runs after onInstall; returning false makes install undo that work.
        return true;
    }
}
