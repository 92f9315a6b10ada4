/*
 * Records each OkHttp2 request as a resource span and may add trace headers to it. intercept
 * records nothing when the service is missing or disabled, or when the URL is ignored. Otherwise
 * it opens a span under a random id, asks the URL filter whether to inject headers, and runs the
 * request. It then stores the request and response details and a set of timestamps under that id
 * before ending the span. The helper methods wrap each ResourceUrlFilter call, so a null filter or
 * a thrown error falls back to a default instead of failing the request.
 */
package com.tordenix.rum.android.sdk.okhttp2;

import android.net.Uri;

import com.tordenix.rum.android.sdk.propagation.TraceInjector;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.resource.FilterResult;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceSnapshotHelper;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilter;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.ErrorUtil;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceParams;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * OkHttp2资源拦截器
 * 处理本地Span的创建逻辑和请求头注入
 */
public class Okhttp2ResourceInterceptor implements Interceptor {
    /**
     * One interceptor instance is shared by every call on a client, so intercept keeps each
     * request's timings in locals and copies them into that request's net status.
     */
    public static final String TAG = "Okhttp2ResourceInterceptor";

    // 网络性能监控字段
    public long fetchStartTime = -1L;
    /**
     * -1 marks a phase that was never measured. intercept keeps each request's timings in locals,
     * so these fields are never assigned: they only give createNetStatusBean its -1 defaults, and
     * tcpStartTime and tcpEndTime stay -1 in every report.
     */
    public long requestStartTime = -1L;
    public long responseStartTime = -1L;
    public long responseEndTime = -1L;
    public long dnsEndTime = -1L;
    public long dnsStartTime = -1L;
    public long sslEndTime = -1L;
    public long sslStartTime = -1L;
    public long tcpStartTime = -1L;
    public long tcpEndTime = -1L;

    /**
     * May be null; isUntakeUrl, getTakeUrlInfo and hasCustomTraceHeaders then return their
     * defaults: not ignored, an empty FilterResult, and no custom headers.
     */
    public final ResourceUrlFilter resourceUrlHandler;

    public Okhttp2ResourceInterceptor(final ResourceUrlFilter resourceUrlHandler) {
        this.resourceUrlHandler = resourceUrlHandler;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final String requestUrl = request.url().toString();

        // 检查是否应该忽略此URL
        final boolean shouldIgnore = isUntakeUrl(requestUrl);

        // 检查服务是否可用
        final BaseCaptureService monitorService = Okhttp2CaptureService.getInstance();
        // getInstance is null before onInstall and after onUninstall; in either case, or when the
        // service is disabled, the request runs unchanged and nothing is recorded.
        if (monitorService == null || !monitorService.isEnabled()) {
            Logger.logDebug(TAG, "%s, service disable", requestUrl);
            return chain.proceed(request);
        }

        // shouldIgnore is computed before the service check, so the filter is consulted even for
        // requests that end up unrecorded.
        if (shouldIgnore) {
            Logger.logDebug(TAG, "%s, ignore by ResourceUrlHandler", requestUrl);
            return chain.proceed(request);
        }

        // 生成唯一的请求ID
        final String id = SdkUtils.randomUuid();
        Logger.logVerbose(TAG, "intercept id: %s", id);

        // 创建本地Span
        final EventBuilder localSpan = ResourceManager.getInstance().startResourceSpan(id, request.url().toString());

        // 检查是否需要注入trace头
        final FilterResult filterResult = getTakeUrlInfo(requestUrl);
        final Headers headers = request.headers();
        Response response = null;
        // The header map goes to the filter, which may read an existing trace context from it into
        // localSpan. A true result means the caller already set trace headers, so none are
        // injected. A null headers object passes null instead of a map.
        final boolean hasCustomHeaders = hasCustomTraceHeaders(headers == null ? null : request.headers().toMultimap(), localSpan);
        Request modifiedRequest = request;

        // Both conditions must hold. For example, sampled true with no custom headers yields a
        // copy of the request that carries the injected headers, while sampled false, or custom
        // headers present, sends the original request.
        if (filterResult.sampled && !hasCustomHeaders) {
            // 注入trace头
            final Request originalRequest = request;
            // The carrier lets TraceInjector work on OkHttp2 types: create starts a builder from
            // the original request, inject appends each header to it, and extract builds the new
            // Request, so the original immutable Request stays as it was.
            modifiedRequest = TraceInjector.inject(
                request,
                Uri.parse(request.urlString()),
                localSpan,
                filterResult.protocol,
                new TraceInjector.Carrier() {
                    @Override
                    public <T> T create() {
                        return (T) originalRequest.newBuilder();
                    }

                    @Override
                    public <T> void inject(final T carrier, final String key, final String value) {
                        // addHeader appends rather than replaces, so a header name already on the
                        // request gains a second value.
                        Request.Builder builder = (Request.Builder) carrier;
                        builder.addHeader(key, value);
                    }

                    @Override
                    public <T> T extract(final T carrier) {
                        return (T) ((Request.Builder) carrier).build();
                    }
                }
            );
        }

        // 记录开始时间
        final long fetchStart = TimeSource.getNanoTime();
        // All three start stamps are read one after another before proceed, so they differ only by
        // the time between clock reads.
        final long dnsStart = TimeSource.getNanoTime();
        final long requestStart = TimeSource.getNanoTime();

        // 执行请求
        IOException exception;
        // Catching here leaves response null on failure, and buildResourceParams uses that to take
        // its error branch.
        try {
            response = chain.proceed(modifiedRequest);
            exception = null;
        } catch (final IOException e) {
            exception = e;
            if (shouldIgnore) {
                throw new IOException(exception);
            }
        }

        // Both end stamps are taken after proceed returns, so each covers the whole rest of the
        // chain, including later interceptors and the network exchange.
        final long dnsEnd = TimeSource.getNanoTime();
        final long connectEndTime = TimeSource.getNanoTime();

        // SSL times are set only for https; for http they stay -1.
        long sslStart = -1L;
        long sslEnd = -1L;
        // getProtocol returns the URL scheme, compared case-insensitively; sslStart reuses
        // connectEndTime, so the reported SSL phase lasts only one clock read.
        if ("https".equalsIgnoreCase(modifiedRequest.url().getProtocol())) {
            sslStart = connectEndTime;
            sslEnd = TimeSource.getNanoTime();
        }

        // 记录响应时间
        final long responseStart = TimeSource.getNanoTime();
        final long responseEnd = TimeSource.getNanoTime();

        // 更新响应详情
        final ResourceParams resourceParams = buildResourceParams(modifiedRequest, response, exception);
        ResourceManager.getInstance().setResponseDetails(id, resourceParams);
        // createNetStatusBean supplies host, port, request type and -1 defaults; the assignments
        // after it replace every timing except the two TCP fields.
        final NetStatusBean netStatus = createNetStatusBean(modifiedRequest);
        netStatus.fetchStartTime = fetchStart;
        netStatus.dnsStartTime = dnsStart;
        netStatus.requestStartTime = requestStart;
        netStatus.dnsEndTime = dnsEnd;
        netStatus.sslStartTime = sslStart;
        netStatus.sslEndTime = sslEnd;
        netStatus.responseStartTime = responseStart;
        netStatus.responseEndTime = responseEnd;
        // All three ResourceManager calls use the same id that startResourceSpan received, which
        // ties them to one span.
        ResourceManager.getInstance().setNetState(id, netStatus);

        // 结束本地Span
        ResourceManager.getInstance().endResourceSpan(id);
        // The failure is rethrown only after the span is closed, so failed requests are
        // still recorded with their error.
        if (exception != null) {
            throw exception;
        }
        return response;
    }

    /**
     * 构建资源参数
     */
    public final ResourceParams buildResourceParams(final Request request, final Response response, final IOException error) throws IOException {
        // Fills ResourceParams from the request, and from the response when error is null;
        // intercept passes a null response only together with a non-null error.
        final String requestUrl = request.url().toString();
        final ResourceParams params = new ResourceParams();
        params.url = requestUrl;
        
        // 设置请求方法
        params.resourceMethod = request.method();
        
        // 设置请求头
        params.requestHeaderMap = request.headers().toMultimap();
        
        // 获取快照提供者并过滤
        final Options options = Options.getInstance();
        ResourceSnapshotHelper snapshotHandler = null;
        // A new ResourceSnapshotHelper is built on each call, and only when Options has an
        // instance and an OkHttp2 snapshot provider. Without one, the filtered headers are left
        // unset and both bodies are null.
        if (options != null && options.getOkHttp2ResourceSnapshotProvider() != null) {
            snapshotHandler = new ResourceSnapshotHelper<>(options.getOkHttp2ResourceSnapshotProvider());
        }
        
        if (snapshotHandler != null) {
            final Map<String, Object> filteredRequestHeaders = snapshotHandler.filterRequestHeaders(params.requestHeaderMap);
            params.filteredRequestHeaders = filteredRequestHeaders;
        }
        
        // 设置请求体快照
        if (snapshotHandler != null) {
            params.requestBody = snapshotHandler.filterRequestBody(request);
        } else {
            params.requestBody = null;
        }
        
        // On failure only the error stack and message are set; status, response headers and the
        // content fields keep their ResourceParams defaults.
        if (error != null) {
            // 处理错误情况
            params.requestErrorStack = ErrorUtil.getStackTrace(error);
            params.requestErrorMsg = ErrorUtil.getMessage(error);
        } else {
            // 处理正常响应
            params.responseHeaderMap = response.headers().toMultimap();
            params.responseContentType = response.header("Content-Type");
            params.responseConnection = response.header("Connection");
            final String contentLengthStr = response.header("Content-Length");
            params.responseContentLength = parseContentLength(contentLengthStr);
            params.resourceStatus = response.code();
            
            // 过滤响应头
            if (snapshotHandler != null) {
                final Map<String, Object> filteredResponseHeaders = snapshotHandler.filterResponseHeaders(params.responseHeaderMap);
                params.filteredResponseHeaders = filteredResponseHeaders;
            }
            // 设置响应体快照
            if (snapshotHandler != null) {
                params.responseBody = snapshotHandler.filterResponseBody(response);
            } else {
                params.responseBody = null;
            }
        }
        
        return params;
    }

    /**
     * 检查URL是否应该忽略
     */
    public final boolean isUntakeUrl(final String url) {
        // Without a filter no URL is ignored. Any Throwable from the filter is logged and also
        // counts as not ignored, so the request is still recorded.
        if (resourceUrlHandler == null) {
            return false;
        }
        try {
            return resourceUrlHandler.isIgnoredUrl(url);
        } catch (Throwable e) {
            Logger.logWarning(TAG, "ResourceUrlHandler.isUnTakeUrl failed for %s: %s", url, e.getMessage());
            return false;
        }
    }

    /**
     * 获取URL的takeUrl信息
     */
    public final FilterResult getTakeUrlInfo(final String url) {
        // Returns a fresh FilterResult when the filter is missing, returns null, or throws, so
        // intercept can read sampled and protocol without a null check.
        if (resourceUrlHandler == null) {
            return new FilterResult();
        }
        try {
            FilterResult result = resourceUrlHandler.evaluate(url);
            return result != null ? result : new FilterResult();
        } catch (Throwable e) {
            Logger.logWarning(TAG, "ResourceUrlHandler.getShouldTakeUrlAndType failed for %s: %s", url, e.getMessage());
            return new FilterResult();
        }
    }

    /**
     * 创建网络状态Bean
     */
    public final NetStatusBean createNetStatusBean(Request request) {
        // The host comes from java.net.URL and the port from HttpUrl.port(), which gives the
        // scheme default (80 or 443) when the URL names none.
        final NetStatusBean netStatusBean = new NetStatusBean();
        netStatusBean.requestHost = request.url().getHost();
        netStatusBean.requestPort = request.httpUrl().port();
        netStatusBean.fetchStartTime = fetchStartTime;
        netStatusBean.responseStartTime = responseStartTime;
        netStatusBean.responseEndTime = responseEndTime;
        netStatusBean.dnsEndTime = dnsEndTime;
        netStatusBean.dnsStartTime = dnsStartTime;
        netStatusBean.sslEndTime = sslEndTime;
        netStatusBean.sslStartTime = sslStartTime;
        netStatusBean.tcpStartTime = tcpStartTime;
        netStatusBean.tcpEndTime = tcpEndTime;
        netStatusBean.requestStartTime = requestStartTime;
        // The request type tag is fixed, marking every record built here as OkHttp2.
        netStatusBean.setRequestType("OkHttp2");
        return netStatusBean;
    }

    /**
     * 检查是否有自定义trace头
     */
    public final boolean hasCustomTraceHeaders(final Map<String, List<String>> requestHeaders, final EventBuilder eventBuilder) {
        // Returns false when there is no filter or the filter throws, which lets injection go
        // ahead for a sampled URL.
        if (resourceUrlHandler == null) {
            return false;
        }
        try {
            return resourceUrlHandler.extractTraceContext(requestHeaders, eventBuilder);
        } catch (Throwable e) {
            Logger.logWarning(TAG, "ResourceUrlHandler.hasCustomTraceHeaders failed: %s", e.getMessage());
            return false;
        }
    }

    /**
     * 解析Content-Length字符串为long
     */
    public final long parseContentLength(String contentLengthStr) {
        // A missing or empty value gives 0, and "2048" gives 2048. A non-numeric value, or one
        // beyond the long range, makes parseLong throw and also gives 0, while a negative number
        // such as "-1" is passed through.
        if (contentLengthStr == null || contentLengthStr.isEmpty()) {
            return 0;
        }
        
        try {
            return Long.parseLong(contentLengthStr);
        } catch (NumberFormatException e) {
            Logger.logWarning(TAG, "Invalid Content-Length header: %s", contentLengthStr);
            return 0;
        }
    }
}
