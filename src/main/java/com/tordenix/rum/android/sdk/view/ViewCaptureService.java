/*
 * A view capture service with no install or uninstall work beyond logging. Each construction
 * stores the new object in a static field, and getInstance returns the most recently constructed
 * service, or null before any construction.
 */
package com.tordenix.rum.android.sdk.view;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class ViewCaptureService extends BaseCaptureService {
    public static final String TAG7 = "CaptureViewService";
    public static ViewCaptureService instance;

    public ViewCaptureService(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
        // Each new instance replaces the previous one, so getInstance always returns the latest
        // one built.
        instance = this;
    }

    public static ViewCaptureService create(Options options, OtelBridge otelBridge) {
        return new ViewCaptureService(options, otelBridge);
    }

    @Override
    public String captureName() {
        return "view";
    }

    @Override
    public String captureType() {
        return "view";
    }

    @Override
    public void onInstall(CaptureConfig config) {
        Logger.logVerbose(TAG7, "start install");
        Logger.logVerbose(TAG7, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig config) {
        Logger.logVerbose(TAG7, "start uninstall");
        Logger.logVerbose(TAG7, "end uninstall");
    }

    public static ViewCaptureService getInstance() {
        return instance;
    }
}
