/*
 * Wraps an existing HttpsURLConnection so callers keep the normal HttpsURLConnection API while
 * every call is forwarded to the wrapped delegate. A few calls also record data for
 * ResourceManager. The constructor opens a resource span under a fresh id and may add tracing
 * headers to the delegate. connect, getOutputStream, getInputStream and getResponseCode then stamp
 * nanosecond times and copy the method, headers, status and optional bodies into the shared
 * ResourceParams. finishTrace submits all of this and ends the span; the AtomicBoolean lets only
 * its first call do so, whether it comes from disconnect, an IOException, finalize or the returned
 * MonitoredInputStream.
 */
package com.tordenix.rum.android.sdk.network2;

import android.net.Uri;
import android.os.Build;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.resource.FilterResult;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceSnapshotHelper;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilter;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.ErrorUtil;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.android.sdk.propagation.TraceInjector;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS 连接装饰器，用于监控网络请求生命周期并集成分布式追踪。
 *
 * <h2>功能</h2>
 * <ul>
 *   <li>捕获请求/响应生命周期数据（包括头、体、状态码）</li>
 *   <li>注入/提取分布式追踪上下文</li>
 *   <li>在通信结束时提交性能指标</li>
 *   <li>支持请求/响应头过滤</li>
 * </ul>
 */
public class MonitoredHttpsConnection extends HttpsURLConnection {
    /**
     * Every overridden method forwards here, and tracing headers are set on this object directly,
     * so they go out with the real request.
     */
    public final HttpsURLConnection delegate;  // 被装饰的真实HTTPS连接

    // 请求/响应生命周期状态
    public final String resourceId;                  // 资源ID，ResourceManager 中的键
    /**
     * Returned by startResourceSpan for resourceId; the filter fills it from existing headers, or
     * TraceInjector writes it into new ones.
     */
    public final EventBuilder traceContext;                // 追踪事件上下文
    public final ResourceParams resourceParams;             // 请求/响应元数据
    public final NetStatusBean netStatus;               // 网络性能指标
    /**
     * Guards finishTrace: compareAndSet(false, true) lets exactly one caller, on any thread,
     * submit the metrics.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false); // 通信是否完成

    // 关键时间点（用于计算延迟）
    public long fetchStartTime;      // 连接开始
    /**
     * Stamped in connect's finally block, so it is set whether delegate.connect succeeds or
     * throws.
     */
    public long connectEndTime;
    public long requestStartTime;    // 请求开始
    /**
     * Only assigned inside finishTrace, and only when a request body stream was opened.
     */
    public long requestEndTime;
    public long responseStartTime;   // 首包响应到达
    public long finishTime;          // 通信结束

    // -------------------------------------------------------------
    // 构造函数与核心托管方法
    // -------------------------------------------------------------

    /**
     * 创建被监控的HTTPS连接。
     *
     * @param connection 原始HTTPS连接
     * @param filter URL过滤器
     */
    public MonitoredHttpsConnection(HttpsURLConnection connection, ResourceUrlFilter filter) {
        // The superclass constructor requires a URL; all I/O still goes through the delegate
        // because the methods are overridden.
        super(connection.getURL());
        this.delegate = connection;
        // A new random UUID keys every later ResourceManager call, so each wrapper reports its own
        // resource even for identical URLs.
        this.resourceId = SdkUtils.randomUuid();
        String url = connection.getURL().toString();
        this.traceContext = ResourceManager.getInstance().startResourceSpan(resourceId, url); // 创建追踪上下文
        this.netStatus = new NetStatusBean();

        // 初始化资源指标
        this.resourceParams = new ResourceParams();
        resourceParams.url = url;

        // The filter result supplies the sampling decision and the propagation protocol used
        // below.
        FilterResult result = filter.evaluate(url);
        // 尝试从现有头中提取追踪上下文；无法读取请求头时视为已存在
        boolean hasTraceContext = true;
        try {
            // getRequestProperties throws IllegalStateException once the connection is already
            // connected, which is why that case is caught.
            hasTraceContext = filter.extractTraceContext(
                    connection.getRequestProperties(), traceContext);
        } catch (IllegalStateException ignored) {}

        // 若无现有上下文且开启注入，则自动注入
        if (result.sampled && !hasTraceContext) {
            // Injection runs only when the URL was sampled and no usable trace context was found
            // in the existing headers.
            TraceInjector.inject(delegate, Uri.parse(url), traceContext, result.protocol, new TraceInjector.Carrier() {
                @Override
                public <T> T create() {
                    // Gives TraceInjector the raw delegate rather than this wrapper, so inject
                    // calls setRequestProperty straight on the real connection; the cast to T is
                    // unchecked.
                    return (T) unwrapDelegate(MonitoredHttpsConnection.this);
                }

                @Override
                public <T> void inject(T resource, String key, String value) {
                    ((HttpsURLConnection) resource).setRequestProperty(key, value);
                }

                @Override
                public <T> T extract(T resource) {
                    // Returns the carrier object unchanged.
                    return resource;
                }
            });
        }
    }

    /**
     * 解包获取原始 delegate 连接（用于 TraceInjector）。
     */
    public static HttpsURLConnection unwrapDelegate(MonitoredHttpsConnection monitor) {
        // Static accessor used by the Carrier in the constructor to reach the wrapped connection.
        return monitor.delegate;
    }

    // -------------------------------------------------------------
    // 装饰者模式：透明代理所有方法到 delegate
    // -------------------------------------------------------------

    @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }

    @Override
    public void connect() throws IOException {
        // Headers, method and request body are snapshotted before delegate.connect, because
        // request properties can no longer be read after connecting.
        this.fetchStartTime = TimeSource.getNanoTime();
        // 快照请求头
        try {
            resourceParams.requestHeaderMap = delegate.getRequestProperties();
        } catch (IllegalStateException ignored) {}
        resourceParams.resourceMethod = delegate.getRequestMethod();
        captureRequestBody(); // 捕获请求体
        try {
            delegate.connect();
        } catch (IOException e) {
            // The error is recorded and the trace finished before rethrowing, so a failed connect
            // is still reported once.
            recordError(e);    // 捕获连接错误
            throw e;
        } finally {
            this.connectEndTime = System.nanoTime();
        }
    }

    /**
     * Finishing before delegating submits the metrics even when the response stream was never read
     * to its end.
     */
    @Override public void disconnect() { finishTrace(); delegate.disconnect(); }

    @Override
    public void finalize() throws Throwable {
        try {
            if (finished != null) {
                finishTrace();
            } else {
                releaseTrace();
            }
        } catch (Throwable ignored) {
        }
        super.finalize();
    }

    // 配置方法代理
    @Override public void setAllowUserInteraction(boolean newValue) { delegate.setAllowUserInteraction(newValue); }
    @Override public void setChunkedStreamingMode(int chunkLength) { delegate.setChunkedStreamingMode(chunkLength); }
    @Override public void setConnectTimeout(int timeoutMillis) { delegate.setConnectTimeout(timeoutMillis); }
    @Override public void setDefaultUseCaches(boolean newValue) { delegate.setDefaultUseCaches(newValue); }
    @Override public void setDoInput(boolean newValue) { delegate.setDoInput(newValue); }
    @Override public void setDoOutput(boolean newValue) { delegate.setDoOutput(newValue); }
    @Override public void setFixedLengthStreamingMode(int contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
    @Override public void setFixedLengthStreamingMode(long contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
    @Override public void setHostnameVerifier(HostnameVerifier v) { delegate.setHostnameVerifier(v); }
    @Override public void setIfModifiedSince(long newValue) { delegate.setIfModifiedSince(newValue); }
    @Override public void setInstanceFollowRedirects(boolean followRedirects) { delegate.setInstanceFollowRedirects(followRedirects); }
    @Override public void setReadTimeout(int timeoutMillis) { delegate.setReadTimeout(timeoutMillis); }
    @Override public void setRequestMethod(String method) throws ProtocolException { delegate.setRequestMethod(method); }
    @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
    @Override public void setSSLSocketFactory(SSLSocketFactory sf) { delegate.setSSLSocketFactory(sf); }
    @Override public void setUseCaches(boolean newValue) { delegate.setUseCaches(newValue); }

    // 状态查询方法代理
    @Override public boolean getAllowUserInteraction() { return delegate.getAllowUserInteraction(); }
    @Override public String getCipherSuite() { return delegate.getCipherSuite(); }
    @Override public int getConnectTimeout() { return delegate.getConnectTimeout(); }

    // -------------------------------------------------------------
    // 内容读取方法（部分注入监控逻辑）
    // -------------------------------------------------------------

    @Override public Object getContent() throws IOException { return delegate.getContent(); }
    @Override public Object getContent(Class[] types) throws IOException { return delegate.getContent(types); }
    @Override public String getContentEncoding() { return delegate.getContentEncoding(); }
    @Override public int getContentLength() { return delegate.getContentLength(); }
    @Override public long getContentLengthLong() {
        // Below API level 24 this falls back to the int content length of the delegate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return delegate.getContentLengthLong();
        }
        // The int length is -1 when the length is unknown or larger than Integer.MAX_VALUE.
        return delegate.getContentLength();
    }
    @Override public String getContentType() { return delegate.getContentType(); }
    @Override public long getDate() { return delegate.getDate(); }
    @Override public boolean getDefaultUseCaches() { return delegate.getDefaultUseCaches(); }
    @Override public boolean getDoInput() { return delegate.getDoInput(); }
    @Override public boolean getDoOutput() { return delegate.getDoOutput(); }
    @Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
    @Override public long getExpiration() { return delegate.getExpiration(); }
    @Override public String getHeaderField(int pos) { return delegate.getHeaderField(pos); }
    @Override public String getHeaderField(String key) { return delegate.getHeaderField(key); }
    @Override public long getHeaderFieldDate(String field, long defaultValue) { return delegate.getHeaderFieldDate(field, defaultValue); }
    @Override public int getHeaderFieldInt(String field, int defaultValue) { return delegate.getHeaderFieldInt(field, defaultValue); }
    @Override public String getHeaderFieldKey(int posn) { return delegate.getHeaderFieldKey(posn); }
    @Override public long getHeaderFieldLong(String field, long defaultValue) {
        // Below API level 24 the header is parsed here, falling back to defaultValue.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return delegate.getHeaderFieldLong(field, defaultValue);
        }

        // Example: "1024" returns 1024; "abc" or a missing header returns defaultValue.
        String value = delegate.getHeaderField(field);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    @Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
    @Override public HostnameVerifier getHostnameVerifier() { return delegate.getHostnameVerifier(); }
    @Override public long getIfModifiedSince() { return delegate.getIfModifiedSince(); }

    /**
     * 重写输入流获取方法，包装为 {@link MonitoredInputStream}。
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // 记录首包到达时间
        if (responseStartTime == 0){
            // Stamped only on the first call and before the delegate blocks, so repeated calls
            // keep the earliest time, and it includes the wait for the response.
            this.responseStartTime = TimeSource.getNanoTime();
        }

        try {
            InputStream raw = delegate.getInputStream();
            // Each call wraps a new MonitoredInputStream, so end of stream or close on any of them
            // triggers finishTrace.
            return new MonitoredInputStream(raw, this); // 装饰输入流
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
    }

    @Override public boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }
    @Override public long getLastModified() { return delegate.getLastModified(); }
    @Override public Certificate[] getLocalCertificates() { return delegate.getLocalCertificates(); }

    /**
     * 重写输出流获取方法，标记请求开始。
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        // Overwritten on every call, so the last request for the output stream sets the request
        // start.
        this.requestStartTime = TimeSource.getNanoTime();
        try {
            return delegate.getOutputStream();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
    }

    @Override public Permission getPermission() throws IOException { return delegate.getPermission(); }
    @Override public int getReadTimeout() { return delegate.getReadTimeout(); }
    @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
    @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
    @Override public String getRequestProperty(String field) { return delegate.getRequestProperty(field); }

    /**
     * 重写响应码获取方法，捕获响应数据。
     */
    @Override
    public int getResponseCode() throws IOException {
        try {
            // recordResponse runs on every successful call, so calling getResponseCode twice
            // re-snapshots headers and body.
            int code = delegate.getResponseCode();
            // 捕获响应元数据
            recordResponse(code);
            return code;
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
    }

    @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
    @Override public SSLSocketFactory getSSLSocketFactory() { return delegate.getSSLSocketFactory(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return delegate.getServerCertificates(); }
    @Override public URL getURL() { return delegate.getURL(); }
    @Override public boolean getUseCaches() { return delegate.getUseCaches(); }
    @Override public boolean usingProxy() { return delegate.usingProxy(); }

    // -------------------------------------------------------------
    // 监控生命周期管理
    // -------------------------------------------------------------

    /**
     * 完成监控并提交指标（仅首次调用生效）。
     */
    public void finishTrace() {
        // Only the thread that flips finished from false to true submits; later calls from
        // disconnect, close or finalize do nothing.
        if (finished != null && finished.compareAndSet(false, true)) {
            finishTime = TimeSource.getNanoTime();
            // Example: requestStartTime 100 and finishTime 500 with no end recorded give
            // requestEndTime 500; without getOutputStream both stay 0.
            if (requestStartTime > 0 && requestEndTime == 0) {
                requestEndTime = finishTime; // 设置请求结束时间
            }

            // 构建性能指标快照
            netStatus.fetchStartTime = fetchStartTime;
            netStatus.requestStartTime = requestStartTime;
            netStatus.responseStartTime = responseStartTime;
            netStatus.responseEndTime = finishTime;
            netStatus.setRequestType("HttpsURLConnection");

            // The net state and response details are attached before endResourceSpan, so the span
            // ends with its data in place.
            ResourceManager manager = ResourceManager.SingletonHolder.INSTANCE;
            manager.setNetState(resourceId, netStatus);

            // 提交最终数据
            manager.setResponseDetails(resourceId, resourceParams);
            manager.endResourceSpan(resourceId);
        }
    }

    /**
     * 结束追踪资源，忽略任何异常。
     */
    public final void releaseTrace() {
        // Ends the span only; netStatus and resourceParams are not submitted, and any exception is
        // swallowed.
        try {
            // resourceId is null only when construction failed before it was assigned.
            if (resourceId != null) {
                ResourceManager.SingletonHolder.INSTANCE.endResourceSpan(resourceId);
            }
        } catch (Throwable ignored) {
        }
    }

    // -------------------------------------------------------------
    // 内容捕获与错误记录
    // -------------------------------------------------------------

    /** 捕获请求体与头（配置允许时）*/
    public final void captureRequestBody() {
        // Runs from connect after requestHeaderMap was snapshotted, which may be null if reading
        // the headers threw. Without Options or a snapshot provider, requestBody is cleared and
        // filteredRequestHeaders is left as is.
        final Options options = Options.InstanceHolder.getInstance();
        // 允许捕获请求体
        if (options != null && options.getHttpUrlConnectionResourceSnapshotProvider() != null) {
            ResourceSnapshotHelper<HttpsURLConnection, HttpsURLConnection> snapshotHelper =
                    new ResourceSnapshotHelper<>(options.getHttpUrlConnectionResourceSnapshotProvider()); // 快照助手
            // 过滤请求头
            resourceParams.filteredRequestHeaders = snapshotHelper.filterRequestHeaders(resourceParams.requestHeaderMap);
            // 获取请求体
            resourceParams.requestBody = snapshotHelper.filterRequestBody(delegate);
        } else {
            resourceParams.requestBody = null;
        }
    }

    /** 捕获响应体与头（配置允许时）*/
    public final void captureResponseBody() {
        // Reads responseHeaderMap, so it must run after recordResponse has stored the headers;
        // without a provider only responseBody is cleared.
        final Options options = Options.InstanceHolder.getInstance();
        // 若配置允许捕获响应体
        if (options != null && options.getHttpUrlConnectionResourceSnapshotProvider() != null) {
            ResourceSnapshotHelper<HttpsURLConnection, HttpsURLConnection> snapshotHelper =
                    new ResourceSnapshotHelper<>(options.getHttpUrlConnectionResourceSnapshotProvider()); // 快照助手
            // 过滤响应头
            resourceParams.filteredResponseHeaders = snapshotHelper.filterResponseHeaders(resourceParams.responseHeaderMap);
            // 获取响应体
            resourceParams.responseBody = snapshotHelper.filterResponseBody(delegate);
        } else {
            resourceParams.responseBody = null;
        }
    }

    /**
     * 记录请求错误（IO 异常等），并提交数据。
     */
    public final void recordError(IOException exception) {
        // 捕获错误栈
        resourceParams.requestErrorStack = ErrorUtil.getStackTraceString(exception); // 错误堆栈
        resourceParams.requestErrorMsg = ErrorUtil.getErrorMessage(exception);         // 错误消息
        // Finishing here ends monitoring, so later calls on the connection do not submit a second
        // time.
        finishTrace(); // 异常终止流程
    }

    /**
     * 记录响应元数据（状态码、头、体）。
     */
    public final void recordResponse(int responseCode) {
        // 快照状态码
        resourceParams.resourceStatus = responseCode;
        // The status is stored before this block, so it survives if reading headers, type, length
        // or body throws; fields after the failing step stay unset and the exception is swallowed
        // so getResponseCode still returns.
        try {
            // 快照完整响应头
            resourceParams.responseHeaderMap = delegate.getHeaderFields();

            // 快照内容类型
            resourceParams.responseContentType = delegate.getContentType();

            // 快照内容长度
            resourceParams.responseContentLength = delegate.getContentLength();

            // 捕获响应体（按需）
            captureResponseBody();
        } catch (Exception ignored) {}
    }
}
