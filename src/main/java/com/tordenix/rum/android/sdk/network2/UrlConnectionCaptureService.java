/*
 * Installs URLConnection capture: while it is installed, the static wrap method routes each
 * connection through a UrlConnectionWrapper built with a URL filter from the options. onInstall
 * publishes this instance in a static field and onUninstall clears it. wrap reads that field once
 * per call and returns the connection unchanged when no instance is installed or when wrapping
 * throws.
 */
package com.tordenix.rum.android.sdk.network2;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilterHandler;
import com.tordenix.rum.core.capture.ICapturePipeline;

import java.net.URLConnection;

public class UrlConnectionCaptureService extends BaseCaptureService {
    public static final String TAG = "CaptureURLConnectionService";

    public final UrlConnectionPipeline pipeline;
    public UrlConnectionWrapper connectionWrapper;

    /**
     * Set by install and cleared by uninstall; the last installed instance serves all wrap calls.
     */
    public static UrlConnectionCaptureService instance;

    public final ResourceUrlFilterHandler urlHandler;

    public UrlConnectionCaptureService(Options options, OtelBridge otelBridge, ICapturePipeline<?> capturePipeline) {
        super(options, otelBridge, capturePipeline);
        // The pipeline passed in must be a UrlConnectionPipeline, as create provides; any other
        // type fails this cast.
        pipeline = (UrlConnectionPipeline) capturePipeline;
        urlHandler = new ResourceUrlFilterHandler(options);
        connectionWrapper = new UrlConnectionWrapper(urlHandler);
    }

    public static UrlConnectionCaptureService create(Options options, OtelBridge otelBridge) {
        return new UrlConnectionCaptureService(options, otelBridge, new UrlConnectionPipeline(options, otelBridge));
    }

    public static URLConnection wrap(URLConnection connection) {
        // Read into a local once, so an uninstall on another thread between the check and the call
        // cannot cause a null dereference.
        UrlConnectionCaptureService instance = UrlConnectionCaptureService.instance;
        if (instance == null) {
            return connection;
        }
        return instance.wrapConnection(connection);
    }

    @Override
    public String captureName() {
        return "urlconnection";
    }

    @Override
    public String captureType() {
        return "network";
    }

    @Override
    public void onInstall(CaptureConfig captureConfig) {
        instance = this;
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        instance = null;
    }

    public final URLConnection wrapConnection(URLConnection connection) {
        URLConnection alternate;
        try {
            alternate = connectionWrapper.wrap(connection);
        } catch (Throwable t) {
            return connection;
        }

        return alternate;
    }
}
