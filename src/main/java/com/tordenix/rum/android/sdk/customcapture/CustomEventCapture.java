/*
 * Turns custom-event capture on and off through one static enabled flag, which starts true.
 * onInstall sets the flag to true and onUninstall sets it to false, each under this instance's
 * lock and each between verbose start and end log lines. isEnabled3 reads the flag without
 * locking. Every instance shares the static flag, while each instance has its own lock.
 */
package com.tordenix.rum.android.sdk.customcapture;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.util.concurrent.locks.ReentrantLock;

public class CustomEventCapture extends BaseCaptureService {
    public static  final String TAG4 = "CustomEventCapture";
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Starts true, so isEnabled3 reports enabled even if onInstall never runs.
     */
    public static Boolean enabled = true;
    public CustomEventCapture(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }

    public static CustomEventCapture create(Options options, OtelBridge otelBridge){
        return new CustomEventCapture(options,otelBridge);
    }

    @Override
    public String captureName() {
        return "customevent";
    }

    @Override
    public String captureType() {
        return "customevent";
    }


    @Override
    public void onInstall(CaptureConfig config) {
        Logger.logVerbose(TAG4, "start install");
        lock.lock();
        try {
            enabled = true;
        } finally {
            lock.unlock();
        }
        Logger.logVerbose(TAG4, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig config) {
        Logger.logVerbose(TAG4, "start uninstall");
        lock.lock();
        try {
            enabled = false;
        } finally {
            lock.unlock();
        }
        Logger.logVerbose(TAG4, "end uninstall");
    }

    /**
     * Reads the shared flag without the lock, so the caller sees the value from the most recent
     * install or uninstall on any instance.
     */
    public static Boolean isEnabled3() {
        return enabled;
    }

}
