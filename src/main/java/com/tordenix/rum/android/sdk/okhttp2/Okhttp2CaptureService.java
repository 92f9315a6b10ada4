/*
 * Routes OkHttp2 calls through a shared request interceptor while the capture is installed.
 * onInstall publishes this service in the static instance and onUninstall clears it. The static
 * newCall checks that field on each call, and when it is set, it makes sure the client's
 * interceptor list holds one Okhttp2ResourceInterceptor at its front before creating the call. The
 * interceptor reads getInstance and isEnabled on every request, so uninstalling stops recording
 * even on clients that were already patched.
 */
package com.tordenix.rum.android.sdk.okhttp2;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilterHandler;
import com.tordenix.rum.core.capture.ICapturePipeline;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class Okhttp2CaptureService extends BaseCaptureService {
    public static final String TAG = "CaptureOkHttp2Service";
    public static Okhttp2CaptureService instance;

    public final Okhttp2CapturePipeline okhttp2Pipeline;

    public Okhttp2CaptureService(final Options context, final OtelBridge otelBridge, final ICapturePipeline<?> capturePipeline) {
        super(context, otelBridge, capturePipeline);
        // The cast requires the passed pipeline to be an Okhttp2CapturePipeline, or construction
        // throws ClassCastException; create builds the matching pair.
        this.okhttp2Pipeline = (Okhttp2CapturePipeline) capturePipeline;
    }

    public static Okhttp2CaptureService create(final Options options, final OtelBridge otelBridge) {
        final Okhttp2CapturePipeline pipeline = new Okhttp2CapturePipeline(options, otelBridge);
        return new Okhttp2CaptureService(options, otelBridge, pipeline);
    }

    public static Okhttp2CaptureService getInstance() {
        return instance;
    }

    @Override
    public String captureName() {
        return "okhttp2";
    }

    @Override
    public String captureType() {
        return "network";
    }

    @Override
    public void onInstall(final CaptureConfig captureConfig) {
        instance = this;
    }

    @Override
    public void onUninstall(final CaptureConfig captureConfig) {
        instance = null;
    }

    public static Call newCall(final OkHttpClient client, final Request request) {
        // Before onInstall runs, or after onUninstall, the client is left untouched and the call
        // is a plain one.
        if (Okhttp2CaptureService.instance == null) {
            return client.newCall(request);
        } else {
            return Okhttp2CaptureService.newInterceptedCall(client, request);
        }
    }

    /**
     * Synchronized on the class so two threads patching the same client cannot both miss the check
     * and add two interceptors. Index 0 puts it ahead of the application's own interceptors, and
     * because it is added to the client itself it stays for every later call.
     */
    public static synchronized Call newInterceptedCall(final OkHttpClient client, final Request request) {
        boolean set = false;
        for (final Interceptor interceptor : client.interceptors()) {
            if (interceptor instanceof Okhttp2ResourceInterceptor) {
                set = true;
                Logger.logDebug(TAG, "Skip OkHttp2ResourceInterceptor setting");
                break;
            }
        }
        if (!set) {
            client.interceptors().add(0, new Okhttp2ResourceInterceptor(new ResourceUrlFilterHandler(Options.getInstance())));
        }
        return client.newCall(request);
    }
}
