/*
 * Turns custom-log capture on and off through one static enabled flag, which starts true.
 * onInstall sets the flag to true and onUninstall sets it to false, each under this instance's
 * lock. isEnabled4 reads the flag unlocked. Because the flag is static, all instances share it,
 * but each instance owns a separate lock.
 */
package com.tordenix.rum.android.sdk.customcapture;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.util.concurrent.locks.ReentrantLock;

public class CustomLogCapture extends BaseCaptureService {
    public static  final String TAG5 = "CustomLogCapture";
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Starts true, so isEnabled4 is true before any install.
     */
    public static Boolean enabled = true;
    public CustomLogCapture(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }

    public static CustomLogCapture create(Options options, OtelBridge otelBridge){
        return new CustomLogCapture(options,otelBridge);
    }

    @Override
    public String captureName() {
        return "customlog";
    }

    @Override
    public String captureType() {
        return "customlog";
    }


    @Override
    public void onInstall(CaptureConfig config) {
        lock.lock();
        try {
            enabled = true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onUninstall(CaptureConfig config) {
        lock.lock();
        try {
            enabled = false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the shared flag last written by any instance's install or uninstall.
     */
    public static Boolean isEnabled4() {
        return enabled;
    }

}
