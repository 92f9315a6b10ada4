/*
 * Times each phase of an OkHttp call and reports the timings under the resource id the interceptor
 * also uses. The factory makes one listener per Call and stores a fresh UUID in a static
 * Call-to-id map that the interceptor reads and later removes. When capture is off or the URL is
 * excluded, the factory returns only the delegate listener and drops the entry. Each callback
 * forwards to the delegate through runSafely, then stores a TimeSource nanosecond timestamp in its
 * field, where -1 means the event never fired. callEnd or callFailed sends all fields to
 * ResourceManager and ends the resource span.
 */
package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceUrlFilter;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.core.model.network.NetStatusBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ResourceEventListener extends EventListener {
    public static String TAG = "ResourceEventListener";
    /**
     * Made by the factory and stored under the same Call the interceptor looks up, so timings and
     * request details meet under one id.
     */
    public final String resourceId;
    public String requestHost = null;
    /**
     * Each timestamp holds the latest time its event fired; events that recur on a redirect
     * overwrite earlier hops, while events that do not recur keep their first value.
     */
    public long fetchStartTime = -1;// callStart 时间
    public long requestStartTime = -1;//开始写入请求头（请求行和请求头），不含请求体
    public long responseStartTime = -1;// 开始读取响应头
    public long responseEndTime = -1; //响应体读取完毕
    public long dnsEndTime = -1; //DNS查询完毕
    public long dnsStartTime = -1;//开始 DNS 查询
    public long sslEndTime = -1;//安全连接完成
    public long sslStartTime = -1;//开始安全连接
    public long tcpStartTime = -1;//开始建立连接
    public long tcpEndTime = -1; // 连接成功：TCP连接
    public long connectionAcquiredTime = -1; //获取到连接
    public Integer requestPort;//端口
    public final boolean recordPort;
    /**
     * Counted in two places: a repeated callStart on this listener, and a requestHeadersStart that
     * follows a redirect response.
     */
    public int redirectCount = 0; // 重定向次数（从0开始）
    /**
     * Set from the last response's headers and consumed by the next requestHeadersStart.
     */
    private boolean followingRedirect = false; // 上一个响应为重定向
    // 首次 callStart 的时间
    public long firstCallStartTime = -1;
    public long requestHeadersEndTime = -1;//请求行和请求头发送完毕，不含请求体
    public long requestBodyStartTime = -1;// 请求开始写请求体
    public long requestBodyEndTime = -1;//请求写请求体结束
    public long responseHeadersEndTime = -1;//响应头读取完毕
    public long responseBodyStartTime = -1;//开始读取响应体
    public long callEndTime = -1;
    public final EventListener delegate;    // 委托的 listener
    public long connectionReleasedTime = -1;

    /**
     * enablePort is unboxed, so null throws NullPointerException; delegate may be null, and then
     * runSafely skips all forwarding.
     */
    public ResourceEventListener(String resourceId, Boolean enablePort, EventListener delegate) {
        Logger.logVerbose(TAG, "Factory create:" + resourceId);
        this.recordPort = enablePort;
        this.resourceId = resourceId;
        // delegate 为委托工厂创建的 listener 或 NoOpEventListener(空)
        this.delegate = delegate;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // The delegate runs first, so every recorded time is taken after the delegate returns and
        // includes its own run time.
        runSafely(() -> delegate.callEnd(call), "callEnd");

        callEndTime = TimeSource.getNanoTime();
        // Both callEnd and callFailed finish in reportNetStatus, so whichever fires reports the
        // call and ends its span.
        reportNetStatus();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        runSafely(() -> delegate.callFailed(call, ioe), "callFailed");

        callEndTime = TimeSource.getNanoTime();
        reportNetStatus();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        runSafely(() -> delegate.callStart(call), "callStart");

        // call.request() is the call's original request, so a redirect to another host still
        // reports the first host.
        requestHost = call.request().url().host();

        // A repeated callStart on this listener also raises the count; -1 and 0 both mean not yet
        // set.
        if (firstCallStartTime <= 0) {
            firstCallStartTime = TimeSource.getNanoTime();
            // redirectCount 保持 0
        } else {
            // 第二次或更多次callStart = 重定向
            redirectCount++;
        }
        // fetchStartTime is refreshed on every callStart, while firstCallStartTime keeps the first
        // one.
        fetchStartTime = TimeSource.getNanoTime();
    }

    @Override
    public void canceled(Call call) {
        super.canceled(call);
        runSafely(() -> delegate.canceled(call), "canceled");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        runSafely(() -> delegate.connectEnd(call, inetSocketAddress, proxy, protocol), "connectEnd");
        tcpEndTime = TimeSource.getNanoTime();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        runSafely(() -> delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe), "connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        runSafely(() -> delegate.connectStart(call, inetSocketAddress, proxy), "connectStart");
        tcpStartTime = TimeSource.getNanoTime();
        // 配置了才记
        if (recordPort) {
            // The port comes from the request URL, which gives the scheme default such as 80 or
            // 443 when none is written, and not from the connected socket address.
            requestPort = call.request().url().port();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        runSafely(() -> delegate.connectionAcquired(call, connection), "connectionAcquired");
        connectionAcquiredTime = TimeSource.getNanoTime();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        runSafely(() -> delegate.connectionReleased(call, connection), "connectionReleased");
        connectionReleasedTime = TimeSource.getNanoTime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        runSafely(() -> delegate.dnsEnd(call, domainName, inetAddressList), "dnsEnd");
        dnsEndTime = TimeSource.getNanoTime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        runSafely(() -> delegate.dnsStart(call, domainName), "dnsStart");
        dnsStartTime = TimeSource.getNanoTime();
    }

    @Override
    public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        super.proxySelectEnd(call, url, proxies);
        runSafely(() -> delegate.proxySelectEnd(call, url, proxies), "proxySelectEnd");
    }

    @Override
    public void proxySelectStart(Call call, HttpUrl url) {
        super.proxySelectStart(call, url);
        runSafely(() -> delegate.proxySelectStart(call, url), "proxySelectStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        runSafely(() -> delegate.requestBodyEnd(call, byteCount), "requestBodyEnd");
        requestBodyEndTime = TimeSource.getNanoTime();
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        runSafely(() -> delegate.requestBodyStart(call), "requestBodyStart");
        requestBodyStartTime = TimeSource.getNanoTime();
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        super.requestFailed(call, ioe);
        runSafely(() -> delegate.requestFailed(call, ioe), "requestFailed");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        runSafely(() -> delegate.requestHeadersEnd(call, request), "requestHeadersEnd");
        requestHeadersEndTime = TimeSource.getNanoTime();

    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        runSafely(() -> delegate.requestHeadersStart(call), "requestHeadersStart");
        // This marks the start of request headers on the latest hop, after connection setup, so it
        // moves forward on each redirect.
        requestStartTime = TimeSource.getNanoTime();
        // Example: a 302 then a 200. The first requestHeadersStart leaves the count at 0,
        // responseHeadersEnd marks the 302 as a redirect, and the second requestHeadersStart
        // raises the count to 1 and clears the flag.
        if (followingRedirect) {
            redirectCount++;
            followingRedirect = false;
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        runSafely(() -> delegate.responseBodyEnd(call, byteCount), "responseBodyEnd");
        responseEndTime = TimeSource.getNanoTime();
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        runSafely(() -> delegate.responseBodyStart(call), "responseBodyStart");
        responseBodyStartTime = TimeSource.getNanoTime();
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        super.responseFailed(call, ioe);
        runSafely(() -> delegate.responseFailed(call, ioe), "responseFailed");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        runSafely(() -> delegate.responseHeadersEnd(call, response), "responseHeadersEnd");
        responseHeadersEndTime = TimeSource.getNanoTime();
        // isRedirect covers only redirect status codes, so a retry after a failure or a 401
        // challenge is not counted.
        followingRedirect = response.isRedirect();

    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        runSafely(() -> delegate.responseHeadersStart(call), "responseHeadersStart");
        responseStartTime = TimeSource.getNanoTime();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        runSafely(() -> delegate.secureConnectEnd(call, handshake), "secureConnectEnd");
        sslEndTime = TimeSource.getNanoTime();
    }


    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        runSafely(() -> delegate.secureConnectStart(call), "secureConnectStart");
        sslStartTime = TimeSource.getNanoTime();
    }

    // 调用委托 listener，隔离其抛出的异常
    public final void runSafely(Runnable r, String method) {
        // Any Throwable from the delegate, Errors included, is logged and swallowed, so a failing
        // user listener cannot break the call or this listener's timing.
        if (delegate == null) return;

        try {
            r.run();
        } catch (Throwable t) {
            Logger.logError(TAG, "User EventListener threw exception in %s: %s", method, t.toString());
        }
    }

    /**
     * 上报网络各阶段时间，并结束资源 span
     */
    public final void reportNetStatus() {
        // Fields are copied as they stand, including -1 for stages that never happened, such as
        // DNS and TCP when a pooled connection is reused.
        NetStatusBean bean = new NetStatusBean();
        bean.requestHost = requestHost;
        bean.fetchStartTime = fetchStartTime;
        bean.responseStartTime = responseStartTime;
        bean.responseEndTime = responseEndTime;
        bean.dnsEndTime = dnsEndTime;
        bean.dnsStartTime = dnsStartTime;
        bean.sslEndTime = sslEndTime;
        bean.sslStartTime = sslStartTime;
        bean.tcpStartTime = tcpStartTime;
        bean.tcpEndTime = tcpEndTime;
        bean.connectionAcquiredTime = connectionAcquiredTime;
        bean.requestStartTime = requestStartTime;

        bean.requestPort = requestPort;
        bean.redirectCount = redirectCount;
        bean.firstCallStartTime = firstCallStartTime;
        bean.requestHeadersEndTime = requestHeadersEndTime;
        bean.requestBodyStartTime = requestBodyStartTime;
        bean.requestBodyEndTime = requestBodyEndTime;
        bean.responseHeadersEndTime = responseHeadersEndTime;
        bean.responseBodyStartTime = responseBodyStartTime;
        bean.callEndTime = callEndTime;
        bean.connectionReleasedTime = connectionReleasedTime;
        bean.setRequestType("OkHttp3");

        // 单例
        ResourceManager resourceManager = ResourceManager.getInstance();
        // The net state is stored under the id before the span ends, and that id matches the span
        // the interceptor started.
        resourceManager.setNetState(resourceId, bean);
        resourceManager.endResourceSpan(resourceId);
    }

    /**
     * 为每个 Call 生成 resourceId 并创建 ResourceEventListener 的工厂
     */
    public static class ResourceEventListenerFactory implements EventListener.Factory {
        public final boolean recordPort;
        public final ResourceUrlFilter urlHandler;
        public final EventListener.Factory delegateFactory;
        /**
         * Holds the delegate listener most recently created, or a NoOpEventListener when there is
         * no delegate factory; it belongs to the factory, not to any one call.
         */
        public EventListener innerListener = new NoOpEventListener();

        // 静态 ConcurrentHashMap，线程安全地存储 Call -> ResourceId 映射
        public static final ConcurrentHashMap<Call, String> resourceIds = new ConcurrentHashMap<>();

        public ResourceEventListenerFactory(boolean recordPort, ResourceUrlFilter urlHandler, EventListener.Factory delegateFactory) {
            this.recordPort = recordPort;
            this.urlHandler = urlHandler;
            this.delegateFactory = delegateFactory;
        }

        /**
         * 根据 Call 对象获取对应的 ResourceId
         * 只读，不删除，供拦截器读取
         *
         * @param call OkHttp Call 对象
         * @return 对应的 ResourceId，如果不存在则返回 null
         */
        public static String getResourceId(Call call) {
            return resourceIds.get(call);
        }

        /**
         * 删除指定 Call 对应的 ResourceId
         * 由 OkhttpResourceInterceptor 在清理时调用
         *
         * @param call OkHttp Call 对象
         */
        public static void removeResourceId(Call call) {
            // The map is static, so one map serves every factory and client; an entry lives from
            // create until the interceptor's finally block removes it, or it is dropped in create
            // when no ResourceEventListener is made.
            resourceIds.remove(call);
        }

        @Override
        public EventListener create(Call call) {
            String url = call.request().url().toString();

            // 1. 生成 ResourceId
            String resourceId = UUID.randomUUID().toString();

            // 2. 存储 Call -> ResourceId 映射
            resourceIds.put(call, resourceId);

            Logger.logDebug(ResourceEventListener.getTag(), "Factory.create called for URL: " + url + ", generated resourceId: " + resourceId);
            EventListener listener = innerListener;
            if (null != delegateFactory) {
                // The delegate factory is asked for a listener on every call, captured or not, so
                // user listeners keep receiving events.
                listener = delegateFactory.create(call);
                innerListener = listener;
            }

            // 不创建 ResourceEventListener 时清理掉 resourceIds 里的 Call->ResourceId，避免 Map 里残留 entry
            BaseCaptureService captureSvc = OkHttp3CaptureService.getInstance();
            // Same checks as the interceptor: with capture off or the URL excluded, the delegate
            // is returned alone and the new entry is removed, so the map holds no stale Call.
            if (captureSvc != null && captureSvc.isEnabled() && !isExcluded(urlHandler, url)) {
                Logger.logDebug(ResourceEventListener.getTag(), "Creating new ResourceEventListener for " + url);
                return new ResourceEventListener(resourceId, recordPort, listener);
            }

            // Capture 未启用，或者 URL 被忽略，则不创建 ResourceEventListener，清理刚生成的resourceId
            resourceIds.remove(call);
            return listener;
        }

        /**
         * 空实现的 EventListener
         */
        public static class NoOpEventListener extends EventListener {
        }

        /**
         * 判定当前 URL 是否被 ResourceUrlHandler 忽略；无 handler 或判定抛异常时不忽略。
         */
        public static boolean isExcluded(ResourceUrlFilter handler, String url) {
            if (handler == null) {
                return false;
            }
            try {
                return handler.isIgnoredUrl(url);
            } catch (Throwable t) {
                Logger.logWarning(getTag(), "ResourceUrlHandler.isUnTakeUrl failed for %s: %s", url, t.getMessage());
                return false;
            }
        }
    }
}
