/*
 * Turns crash capture on and off through one static enabled flag, which starts true. onInstall
 * sets the flag to true and onUninstall sets it to false, each while holding this instance's lock.
 * isEnabled2 reads the flag without taking the lock. Because the flag is static, every instance
 * shares it, but each instance has its own lock.
 */
package com.tordenix.rum.android.sdk.customcapture;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

import java.util.concurrent.locks.ReentrantLock;

public class CustomCrashCapture extends BaseCaptureService {

    public static final String TAG3 = "CustomCrashCapture";
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Starts true, so isEnabled2 reports enabled before any onInstall call and after a class
     * reload.
     */
    public static Boolean enabled = true;
    public CustomCrashCapture(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }

    public static CustomCrashCapture create(Options options, OtelBridge otelBridge){
        return new CustomCrashCapture(options,otelBridge);
    }

    @Override
    public String captureName() {
        return "customCrash";
    }

    @Override
    public String captureType() {
        return "crash";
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
     * Returns the shared static flag that the latest install or uninstall on any instance set.
     */
    public static Boolean isEnabled2() {
        return enabled;
    }

}
