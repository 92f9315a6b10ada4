/*
 * Runs a long-task watchdog thread as a capture service whose name and type are both "lagstuck".
 * onInstall starts a LongtaskWatchDog built with 5000 and returns early while an existing one has
 * not terminated. onUninstall interrupts the watchdog and forgets it. The volatile watchDog field
 * is the state the two methods share, so a newly set value is visible across threads.
 */
package com.tordenix.rum.android.sdk.longtask;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.capture.longtask.LongtaskWatchDog;

public class LongTaskCapture extends BaseCaptureService {

    public static LongTaskCapture instance;

    public volatile LongtaskWatchDog watchDog;

    public static final String TAG10 = "CaptureLongTaskService";

    public LongTaskCapture(Options options, OtelBridge otelBridge){super(options,otelBridge);}

    public static LongTaskCapture create(Options options, OtelBridge otelBridge){
        return new LongTaskCapture(options,otelBridge);
    }

    @Override
    public String captureName() {
        return "lagstuck";
    }

    @Override
    public String captureType() {
        return "lagstuck";
    }


    @Override
    public void onInstall(CaptureConfig config) {
        String TAG = TAG10;
        Logger.logVerbose(TAG, "start install");
        // Any state but TERMINATED, including NEW, counts as running, so repeated installs do not
        // start a second thread.
        if (watchDog != null && watchDog.getState() != Thread.State.TERMINATED) {
            return;
        }
        // Reached only with a terminated watchdog; uninstalling clears the reference before a new
        // one is made.
        if (watchDog != null) {
            onUninstall(config);
        }
        watchDog = new LongtaskWatchDog(5000);
        // If start throws, the error is only logged and the field keeps this watchdog, whose state
        // stays NEW. Later installs then return at the state check.
        try {
            watchDog.start();
        }catch (Exception e){
            Logger.logError(TAG,LogMessage.builder("start longtaskWatchDog error ").append(e.getMessage()).toString());
        }
        Logger.logVerbose(TAG, "end install");
    }
    @Override
    public void onUninstall(CaptureConfig config) {
        String TAG = TAG10;
        Logger.logVerbose(TAG, "start uninstall");
        if (watchDog != null) {
            // Uninstall only interrupts the thread. It does not wait for the thread to end; the
            // field is cleared so the next install starts a fresh watchdog.
            watchDog.interrupt();
            watchDog = null;
        }
        Logger.logVerbose(TAG, "end uninstall");
    }

}
