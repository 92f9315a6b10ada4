/*
 * Plugs Java crash capture into the capture-service framework. The constructor builds a
 * CaptureJavaCrashPipeline, passes it to the base class, keeps a typed reference to it, and
 * records itself in a static field. The install hook installs the pipeline's handlers and the
 * uninstall hook stops the pipeline. Each hook is bracketed by verbose log lines.
 */
package com.tordenix.rum.android.sdk.crash;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.capture.javacrash.CaptureJavaCrashPipeline;

public class CaptureCrashService extends BaseCaptureService {
    public static final String TAG = "CaptureCrashService";

    /**
     * Holds the most recently constructed service. It is null until the first construction, and a
     * later construction overwrites it.
     */
    public static CaptureCrashService instance;

    public final CaptureJavaCrashPipeline crashPipeline;

    public CaptureCrashService(Options options, OtelBridge otel) {
        super(options, otel, new CaptureJavaCrashPipeline(options, otel));
        // The cast relies on the base class exposing, as pipeline, the CaptureJavaCrashPipeline
        // that was just passed to super.
        crashPipeline = (CaptureJavaCrashPipeline) pipeline;
        instance = this;
    }

    public static CaptureCrashService create(Options options, OtelBridge otel) {
        return new CaptureCrashService(options, otel);
    }

    @Override public String captureName() {
        return "java_crash";
    }

    @Override public String captureType() {
        return "crash";
    }

    @Override public void onInstall(CaptureConfig config) {
        Logger.logVerbose(TAG, "start install");
        crashPipeline.installHandlers();
        Logger.logVerbose(TAG, "end install");
    }

    @Override public void onUninstall(CaptureConfig config) {
        Logger.logVerbose(TAG, "start uninstall");
        crashPipeline.stop();
        Logger.logVerbose(TAG, "end uninstall");
    }

    /**
     * Returns whichever instance was constructed last, or null if none has been.
     */
    public static CaptureCrashService getInstance() {
        return instance;
    }
}
