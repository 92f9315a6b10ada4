/*
 * Records each OkHttp request as a resource. The interceptor checks that OkHttp3 capture is
 * enabled and the URL is not excluded, picks up the resource id that the listener factory stored
 * for the Call, and opens a resource span under that id. It may then inject trace headers and runs
 * the rest of the chain. Next, buildParams turns the request, response or IOException into
 * ResourceParams, which go to ResourceManager under the same id. Once the chain returns or throws,
 * the Call's id entry is removed, and the listener ends the span later with the id it was created
 * with.
 */
package com.tordenix.rum.android.sdk.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.resource.FilterResult;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceSnapshotHelper;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilter;
import com.tordenix.rum.android.sdk.propagation.TraceInjector;
import com.tordenix.rum.android.sdk.util.ErrorUtil;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpResourceInterceptor implements Interceptor {
    public static final String TAG = "OkhttpResourceInterceptor";
    public static final int MAX_BODY_BYTES = 32 * 1024 * 1024; // 32M
    public final ResourceRecorder recorder;
    public final ResourceUrlFilter urlHandler;

    /**
     * Optional hook for a call's outcome; its attributes map belongs to the recorder, not to a
     * call, so every call handled through one recorder shares it, and buildParams copies it into
     * ResourceParams.property.
     */
    public static abstract class ResourceRecorder {
        public final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();

        public static ConcurrentHashMap getAttributes(ResourceRecorder recorder) {
            return recorder.attributes;
        }

        public abstract void onRequest(Request request, ConcurrentHashMap<String, Object> attributes);

        public abstract void onFailure(Exception exception, ConcurrentHashMap<String, Object> attributes);

        public abstract void onResponse(Response response, ConcurrentHashMap<String, Object> attributes) throws IOException;
    }

    /**
     * Both arguments may be null: without a recorder, errors are written into ResourceParams
     * directly, and without a filter no URL is excluded and no custom trace headers are detected.
     */
    public OkhttpResourceInterceptor(ResourceRecorder recorder, ResourceUrlFilter handler) {
        this.recorder = recorder;
        this.urlHandler = handler;
    }

    /**
     * 从 okhttp 的请求和响应生成 ResourceParams 结构的统一数据模型，是 ResourceSnapshotHelper 与裁剪过程相互结合的地方。
     */
    public final ResourceParams buildParams(Request request, Response response, IOException exception) throws IOException {

        // The request side is always filled; response fields are read only when exception is null,
        // so on failure response may be null and is never touched.
        String url = request.url().toString();
        ResourceParams params = new ResourceParams();
        params.url = url;
        params.resourceMethod = request.method();
        params.requestHeaderMap = request.headers().toMultimap();

        // 创建 ResourceSnapshotHelper 用于过滤头
        // 从 Options 单例获取 provider，可能创建新 helper 也可能不使用
        Options options = Options.getInstance();

        // 创建 helper 实例（可能是 null）
        ResourceSnapshotHelper helper = null;
        // A new ResourceSnapshotHelper is made per call from the OkHttp3 snapshot provider;
        // without Options or a provider, filtered headers stay unset and both bodies are null.
        if (options != null && options.getOkHttp3ResourceSnapshotProvider() != null) {
            helper = new ResourceSnapshotHelper(options.getOkHttp3ResourceSnapshotProvider());
        }
        if (helper != null) {
            params.filteredRequestHeaders = helper.filterRequestHeaders(params.requestHeaderMap);
        }
        // 请求body不管是否正常，都需要判断
        if (helper != null) {
            params.requestBody = helper.filterRequestBody(request);
        } else {
            params.requestBody = null;
        }

        if (exception == null) {
            // 响应正常的情况，设置响应相关字段
            params.responseHeaderMap = response.headers().toMultimap();
            params.responseContentType = response.header("Content-Type");
            params.responseConnection = response.header("Connection");

            // Only the header is used, not the bytes actually read; a missing, empty or
            // non-numeric value becomes 0.
            String contentLengthHeader = response.header("Content-Length");
            params.responseContentLength = parseContentLength(contentLengthHeader);
            params.resourceStatus = response.code();

            // 过滤响应头
            if (helper != null) {
                params.filteredResponseHeaders = helper.filterResponseHeaders(params.responseHeaderMap);
            }

            // 响应成功的情况
            if (helper != null) {
                params.responseBody = helper.filterResponseBody(response);
            } else {
                params.responseBody = null;
            }
        } else {
            // 错误的情况：有 recorder 时交给 onFailure 写入 attributes，否则直接记录错误信息
            if (recorder != null) {
                // With a recorder, onFailure places the error in its attributes and
                // requestErrorStack and requestErrorMsg stay unset; the attributes reach property
                // below.
                recorder.onFailure(exception, ResourceRecorder.getAttributes(recorder));
            } else {
                params.requestErrorStack = ErrorUtil.getErrorStack(exception);
                params.requestErrorMsg = ErrorUtil.getErrorMessage(exception);
            }
            // 错误的时候，自然拿不到response响应具体是什么
        }

        // recorder 的 attributes 都放到 property 参数里
        if (recorder != null) {
            // putAll overwrites any property key of the same name with the recorder's value.
            if (params.property == null) {
                params.property = new HashMap<>();
            }
            if (ResourceRecorder.getAttributes(recorder) != null) {
                params.property.putAll(ResourceRecorder.getAttributes(recorder));
            }
        }
        return params;
    }

    /**
     * 从 ResourceUrlHandler 获取 URL 判定规则（take/type）。
     * <p>
     * 若 handler 为 null、返回 null、或抛异常，均返回一个新的 {@link FilterResult}。
     */
    public final FilterResult resolveUrlRule(String url) {
        if (urlHandler == null) {
            return new FilterResult();
        }
        try {
            // Any Throwable from the filter, Errors included, is logged and swallowed, so
            // evaluating URL rules cannot fail the request.
            FilterResult rule = urlHandler.evaluate(url);
            return rule != null ? rule : new FilterResult();
        } catch (Throwable t) {
            Logger.logWarning(TAG, "ResourceUrlHandler.getShouldTakeUrlAndType failed for %s: %s", url, t.getMessage());
            return new FilterResult();
        }
    }

    /**
     * 判定当前 URL 是否被 ResourceUrlHandler 忽略。
     * <p>
     * 无 urlHandler 或判定抛异常时不忽略。
     */
    public final boolean isExcludedUrl(String url) {
        if (urlHandler == null) {
            return false;
        }
        try {
            return urlHandler.isIgnoredUrl(url);
        } catch (Throwable t) {
            Logger.logWarning(TAG, "ResourceUrlHandler.isUnTakeUrl failed for %s: %s", url, t.getMessage());
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 在拦截之前
        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();

        // URL 是否被 ResourceUrlHandler 忽略
        boolean isExcluded = isExcludedUrl(url);

        // A missing or disabled service is checked before exclusion; either way the request goes
        // on unchanged with no span, and this method leaves the Call's id entry alone because the
        // factory drops it under the same conditions.
        OkHttp3CaptureService captureSvc = OkHttp3CaptureService.getInstance();
        if (captureSvc == null || !captureSvc.isEnabled()) {
            Logger.logDebug(TAG, "%s, service disable", url);
            return chain.proceed(originalRequest);
        }
        if (isExcluded) {
            Logger.logDebug(TAG, "%s, ignore by ResourceUrlHandler", url);
            return chain.proceed(originalRequest);
        }

        // 取工厂为该 Call 生成的资源id，没有则新生成
        String resourceId = ResourceEventListener.ResourceEventListenerFactory.getResourceId(chain.call());
        // The id is missing when the client's listener factory is not a
        // ResourceEventListenerFactory or the entry was already removed; a fresh UUID still lets
        // request and response details be recorded.
        if (resourceId == null) {
            Logger.logWarning(TAG, "resourceId not found for call: %s. Generating new one.", url);
            resourceId = UUID.randomUUID().toString();
        }
        Logger.logVerbose(TAG, "intercept id: %s", resourceId);
        // 根据 id 开始资源 span，得到 EventBuilder
        EventBuilder builder = ResourceManager.getInstance().startResourceSpan(resourceId, originalRequest.url().toString());

        // ResourceUrlHandler 返回 {take, type}
        FilterResult rule = resolveUrlRule(url);
        // Injection needs the sampled flag and no trace context already present in the request
        // headers, as judged by the filter, so a caller's own trace headers are kept; the rule's
        // protocol is passed on to TraceInjector.
        boolean shouldTakeUrl = rule.sampled;

        // 请求前：检查是否存在自定义 Trace Headers
        boolean hasCustomTraceHeaders = hasCustomTraceHeaders(
                originalRequest.headers() != null ? originalRequest.headers().toMultimap() : null,
                builder
        );

        // 请求前：有 take 且没有自定义 Trace Headers 时注入 trace header
        if (shouldTakeUrl && !hasCustomTraceHeaders) {
            Uri uri = Uri.parse(originalRequest.url().toString());
            // The carrier starts from a builder of the chain's request, and addHeader appends
            // rather than replaces, so each injected header sits beside any header of the same
            // name.
            originalRequest = TraceInjector.inject(originalRequest, uri, builder, rule.protocol, new TraceInjector.Carrier() {
                @Override
                public <T> T create() {
                    return (T) chain.request().newBuilder();
                }

                @Override
                public <T> T extract(T carrier) {
                    return (T) ((Request.Builder) carrier).build();
                }

                @Override
                public <T> void inject(T carrier, String name, String value) {
                    ((Request.Builder) carrier).addHeader(name, value);
                }
            });
        }

        //请求后：正常跑拦截器，记录异常
        Response response = null;
        IOException exception = null;
        // Only IOException is recorded. The finally block always removes the Call's id entry, but
        // any other throwable then propagates without buildParams or setResponseDetails.
        try {
            // 跑其他拦截器
            response = chain.proceed(originalRequest);
        } catch (IOException e) {
            if (isExcluded) {
                // ignore by sdk config rules
                throw new IOException(e);
            }
            exception = e;
        } finally {
            // 拦截器执行完成或失败后清理 ResourceId 映射关系
            ResourceEventListener.ResourceEventListenerFactory.removeResourceId(chain.call());
        }

        // 收集 originalRequest 和 response 的数据
        ResourceParams params = buildParams(originalRequest, response, exception);

        // 发送资源数据
        ResourceManager.getInstance().setResponseDetails(resourceId, params);
        // 有异常则继续抛出
        if (exception != null) {
            // The IOException that was caught is rethrown after its details were sent, so callers
            // see the failure as the chain raised it.
            throw exception;
        }
        return response;
    }

    /**
     * 解析 Content-Length 字符串为 long
     */
    public final long parseContentLength(String contentLengthStr) {
        // Example: null or an empty string gives 0, 1024 gives 1024, 12kb logs a warning and gives
        // 0, and a negative value such as -1 is returned as parsed.
        if (TextUtils.isEmpty(contentLengthStr)) {
            return 0;
        }
        try {
            return Long.parseLong(contentLengthStr);
        } catch (NumberFormatException e) {
            Logger.logWarning(TAG, "Invalid Content-Length header: %s", contentLengthStr);
            return 0;
        }
    }

    /**
     * 检查是否存在自定义 Trace Headers
     *
     * @param headers 请求头的多值映射表
     * @param eb      EventBuilder
     * @return true 如果找到有效的自定义 Trace Headers，false 否则
     */
    public final boolean hasCustomTraceHeaders(
            Map<String, List<String>> headers,
            EventBuilder eb
    ) {
        // Without a filter, or when it throws, the request counts as having no custom trace
        // headers, which leaves injection to the sampled flag alone.
        if (urlHandler == null) {
            return false;
        }

        try {
            return urlHandler.extractTraceContext(headers, eb);
        } catch (Throwable t) {
            Logger.logWarning(TAG, "ResourceUrlHandler.hasCustomTraceHeaders failed: %s", t.getMessage());
            return false;
        }
    }

}
