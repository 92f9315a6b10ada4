/*
 * Installs OkHttp3 network capture and wires it into clients. create builds the service with a
 * matching OkHttp3CapturePipeline. onInstall publishes the service in the static instance and
 * onUninstall clears it. wrapClient, the interceptor and the listener factory all consult that
 * field before capturing. instrument puts an OkhttpResourceInterceptor last among the builder's
 * application interceptors and wraps the client's EventListener.Factory in a
 * ResourceEventListenerFactory, so each Call gets a resource id from the factory and a span from
 * the interceptor under that same id.
 */
package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilterHandler;
import com.tordenix.rum.core.capture.ICapturePipeline;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttp3CaptureService extends BaseCaptureService {
    public static final String TAG2 = "CaptureOkHttp3Service";

    // Singleton instance
    public static OkHttp3CaptureService instance;

    public final OkHttp3CapturePipeline pipeline2;

    public OkHttp3CaptureService(Options options,
                                 OtelBridge otelBridge,
                                 ICapturePipeline<?> pipeline) {
        super(options, otelBridge, pipeline);
        // The pipeline must be an OkHttp3CapturePipeline; any other type makes this cast throw
        // ClassCastException.
        this.pipeline2 = (OkHttp3CapturePipeline) pipeline;
    }

    public static OkHttp3CaptureService create(Options options,
                                               OtelBridge otelBridge) {
        OkHttp3CapturePipeline pipeline = new OkHttp3CapturePipeline(options, otelBridge);
        return new OkHttp3CaptureService(options, otelBridge, pipeline);
    }

    /**
     * Builds the client untouched while capture is not installed; otherwise instrument runs, which
     * also edits the caller's builder in place.
     */
    public static OkHttpClient wrapClient(OkHttpClient.Builder builder) {
        if (instance == null) {
            return builder.build();
        }

        return instrument(builder);
    }

    @Override
    public String captureName() {
        return "okhttp3";
    }

    @Override
    public String captureType() {
        return "network";
    }

    @Override
    public void onInstall(CaptureConfig cfg) {
        // From here until onUninstall, getInstance returns this service, and null there makes
        // every capture path pass requests through.
        instance = this;
    }

    @Override
    public void onUninstall(CaptureConfig cfg) {
        instance = null;
    }

    public static OkHttp3CaptureService getInstance() {
        return instance;
    }

    /**
     * 把 OkhttpResourceInterceptor 放到 builder 拦截器链的末尾，并设置 ResourceEventListener 的工厂
     */
    public static OkHttpClient instrument(OkHttpClient.Builder builder) {
        // 查找 OkhttpResourceInterceptor
        OkhttpResourceInterceptor existingInterceptor = null;
        int existingIndex = -1;
        // Only the first OkhttpResourceInterceptor is found, so calling instrument twice on one
        // builder never adds a second one.
        for (int i = 0; i < builder.interceptors().size(); i++) {
            Interceptor interceptor = builder.interceptors().get(i);
            if (interceptor instanceof OkhttpResourceInterceptor) {
                existingInterceptor = (OkhttpResourceInterceptor) interceptor;
                existingIndex = i;
                break;
            }
        }

        // 计算最后一个位置
        int lastIndex = builder.interceptors().size() - 1;

        // 处理 OkhttpResourceInterceptor 的位置
        if (existingInterceptor == null) {
            // 没有找到，添加新的到末尾
            builder.interceptors().add(new OkhttpResourceInterceptor(
                    null,
                    new ResourceUrlFilterHandler(Options.getInstance())
            ));
            // This interceptor has no recorder, so failure details go straight into
            // ResourceParams; URLs are filtered with the current Options.
            Logger.logDebug(TAG2, "Added OkhttpResourceInterceptor at the end of interceptor chain");
        } else if (existingIndex != lastIndex) {
            // 找到但不在最后，移动到最后
            builder.interceptors().remove(existingIndex);
            // Example: interceptors [A, R, B] give existingIndex 1 and lastIndex 2, so R is
            // removed and re-added as [A, B, R] and sees the request as A and B passed it on.
            builder.interceptors().add(existingInterceptor);
            Logger.logDebug(TAG2, "Moved OkhttpResourceInterceptor from position " + existingIndex + " to the end");
        } else {
            // 已经在最后，什么都不做
            Logger.logDebug(TAG2, "OkhttpResourceInterceptor already at the end, position: " + existingIndex);
        }

        // The client is built first only to read its listener factory; if that is already a
        // ResourceEventListenerFactory it is returned as is, so wrappers never stack.
        OkHttpClient client = builder.build();
        EventListener.Factory existFactory = client.eventListenerFactory();

        if (!(existFactory instanceof ResourceEventListener.ResourceEventListenerFactory)) {
            // newBuilder copies the built client's configuration, and the old factory becomes the
            // delegate so its listeners still get every event.
            boolean recordPort = true;
            ResourceUrlFilterHandler handler = new ResourceUrlFilterHandler(Options.getInstance());
            // 创建新的构造器复制配置
            OkHttpClient.Builder newBuilder = client.newBuilder();
            // 设置自定义的 EventListener.Factory，原有工厂作为委托
            newBuilder.eventListenerFactory(new ResourceEventListener.ResourceEventListenerFactory(
                    recordPort, handler, existFactory));
            return newBuilder.build();
        } else {
            Logger.logDebug(TAG2, "Skip default ResourceEventListener.Factory setting");
            return client;
        }
    }
}
