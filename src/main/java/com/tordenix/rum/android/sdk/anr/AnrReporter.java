/*
 * Logs a detected ANR and persists it as JSON in the app's private SharedPreferences. The file
 * name is the service id plus "_rum", and the key is "localAnr". Only one record is kept, so each
 * save replaces the previous one.
 */
package com.tordenix.rum.android.sdk.anr;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class AnrReporter extends CapturePipeline<AnrInfo> {
    public static final String TAG = "CaptureANRPipeline";

    public AnrReporter(Options config, OtelBridge recorder) {
        super(config, recorder);
    }

    /**
     * Reads the context and service id from the shared Options instance. It stops with a log entry
     * when the context is missing, the preferences are missing or serialization yields null.
     */
    public final void saveAnr(AnrInfo anrInfo) {
        Context context = Options.getInstance().getContext();
        if (context == null) {
            Logger.logWarning(TAG, "addAnrJSONFile: Context is null");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(Options.getInstance().getServiceId() + "_rum", Context.MODE_PRIVATE);
        if (preferences == null) {
            Logger.logError(TAG, "save local anr failed");
            return;
        }
        String anrInfoJson = anrInfo.toJson();
        if (anrInfoJson == null) {
            Logger.logError(TAG, "serialize anr info failed");
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("localAnr", anrInfoJson);
        // commit writes synchronously and returns once the value is stored, unlike apply.
        edit.commit();
    }

    /**
     * Catches every Throwable so a failure in logging or storage never reaches the caller.
     */
    public void report(AnrInfo anrInfo) {
        try {
            Logger.logInfo(TAG, "ANR detected: " + anrInfo.toString());
            saveAnr(anrInfo);
        } catch (Throwable e) {
            Logger.logError(TAG, "ANR exception", e);
        }
    }
}
