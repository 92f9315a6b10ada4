/*
 * Records custom network resources reported by the app as resource spans, and lets the capture
 * framework switch that reporting on and off. Callers go through reportCustomResource, which
 * checks the shared enabled flag and the required arguments, then calls reportResource inside a
 * catch-all. reportResource starts a span in the ResourceManager singleton, fills a ResourceBean
 * from the URL, the trace context and the Measuring values, stores the bean under a fresh UUID and
 * ends the span. onInstall and onUninstall flip the static enabled flag, so the static report
 * methods follow whichever instance was installed or uninstalled last.
 */
package com.tordenix.rum.android.sdk.customresource;

import android.net.Uri;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.capture.resource.customResource.Measuring;
import com.tordenix.rum.capture.resource.customTrace.TraceContext;
import com.tordenix.rum.capture.resource.customTrace.TraceHeaderWriter;
import com.tordenix.rum.core.model.network.ResourceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class CaptureCustomResourceService extends BaseCaptureService {

    public static final String TAG = "CaptureCustomResourceService";

    /**
     * Static and volatile so the static report methods, which have no instance, see the latest
     * value written by onInstall or onUninstall on another thread; it starts true, so reports are
     * accepted before any install.
     */
    public static volatile boolean enabled = true;

    /**
     * Serializes the writes to enabled made by onInstall and onUninstall; readers of enabled do
     * not take it.
     */
    public final ReentrantLock lock = new ReentrantLock();


    public CaptureCustomResourceService(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }

    public static CaptureCustomResourceService create(Options options, OtelBridge otelBridge) {
        return new CaptureCustomResourceService(options, otelBridge);
    }

    /**
     * Does no argument checks of its own: url is parsed by Uri.parse and measuring is
     * dereferenced, so both must be non-null, which reportCustomResource guarantees. The same uuid
     * keys the span, the stored bean and the final end call, so it must stay the same across all
     * three.
     */
    public static void reportResource(String type, String url, String method, int status, String errorMsg, boolean success, String providerType, TraceContext traceContext, Measuring measuring, Map<String, Object> originAttributes){
        if (!enabled) {
            return;
        }
        String uuid = SdkUtils.randomUuid();
        ResourceManager resourceManager = ResourceManager.getInstance();

        ResourceBean bean = new ResourceBean();
        // If the ResourceManager cannot create a span, nothing is stored and the report is dropped
        // with a warning.
        EventBuilder spanEvent = resourceManager.startResourceSpan(uuid, url, originAttributes);
        if (null == spanEvent) {
            Logger.logWarning(TAG, "<reportCustomResource> failed to create resource span");
            return;
        }
        // headers trace
        if (null != traceContext && null != traceContext.getTraceId() && null != traceContext.getSpanId()) {
            // Trace headers are generated only when both ids are present; those ids then replace
            // the span's own, so the span joins the caller's trace. The bean keeps both the header
            // map's toString form and a multi-value copy.
            Map<String, String> traceHeaders = TraceHeaderWriter.generateHeaders(traceContext);
            Map<String, List<String>> multiValueMap = SdkUtils.toMultiValueMap(traceHeaders);

            bean.requestHeader = traceHeaders.toString();
            bean.requestHeaderMap = multiValueMap;
            spanEvent.setSpanId(traceContext.getSpanId());
            spanEvent.setTraceId(traceContext.getTraceId());
        }

        spanEvent.putAttribute("resource.success", success ? 1 : 0);
        // Zero or negative redirect durations are recorded as 0; unlike the bean timings below,
        // this value is not scaled.
        spanEvent.putAttribute("resource.redirect_duration", measuring.getRedirectDuration() > 0 ? measuring.getRedirectDuration() : 0);
        spanEvent.putAttribute("resource.provider_type", providerType);

        // ResourceParams
        bean.url = url;
        Uri finalUrl = Uri.parse(url);
        bean.urlHost = finalUrl.getHost();
        bean.urlPath = finalUrl.getEncodedPath();
        bean.urlProtocol = finalUrl.getScheme();

        bean.resourceMethod = method;
        bean.errorMsg = errorMsg;
        bean.resourceStatus = status;
        bean.success = success ? 1: 0;
        bean.resourceType = type;

        bean.resourceSize = measuring.getSize() > 0 ? measuring.getSize() : 0L;
        // Each timing keeps only positive values and multiplies them by 1,000,000, so a duration
        // of 12 becomes 12,000,000 and a duration of -1 becomes 0; size above follows the same
        // positive rule but is not scaled.
        bean.resourceLoad = measuring.getDuration() > 0 ? measuring.getDuration() * 1000000: 0L;
        bean.resourceDNS = measuring.getDnsDuration() > 0 ? measuring.getDnsDuration() * 1000000 : 0L;
        bean.resourceSSL = measuring.getSslDuration() > 0 ? measuring.getSslDuration() * 1000000 : 0L;
        bean.resourceConnect = measuring.getConnectDuration() > 0 ? measuring.getConnectDuration() * 1000000 : 0L;
        bean.resourceFirstByte = measuring.getFirstByteDuration() > 0 ? measuring.getFirstByteDuration() * 1000000 : 0L;
        bean.resourceTrans = measuring.getDownloadDuration() > 0 ? measuring.getDownloadDuration() * 1000000 : 0L;

        bean.contentSet = true;
        bean.netStateSet = true;

        // Stored before the end call so the bean is already registered under uuid when the span is
        // closed.
        resourceManager.putResourceBean(uuid, bean);
        resourceManager.endResourceSpan(uuid);
    }

    @Override
    public String captureName() {
        return "customResource";
    }

    @Override
    public String captureType() {
        return "network";
    }


    @Override
    public void onInstall(CaptureConfig captureConfig) {
        Logger.logVerbose(TAG, "start install");
        lock.lock();
        try {
            enabled = true;
        } finally {
            lock.unlock();
        }
        Logger.logVerbose(TAG, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        Logger.logVerbose(TAG, "start uninstall");
        lock.lock();
        try {
            enabled = false;
        } finally {
            lock.unlock();
        }
        Logger.logVerbose(TAG, "end uninstall");
    }

    /**
     * Returns the static flag boxed; it reflects the last install or uninstall of any instance.
     */
    public static Boolean isEnabled5() {
        return enabled;
    }

    /**
     * Drops the report, with a log line, when capture is disabled, url is null or empty, or type,
     * method or measuring is null; errorMsg, provider, traceContext and originalAttributes may be
     * null. Any Throwable from building the span is caught and logged, so reporting never throws
     * into the caller.
     */
    public static void reportCustomResource(String type,
                                            String url,
                                            String method,
                                            int status,
                                            String errorMsg,
                                            boolean success,
                                            String provider,
                                            TraceContext traceContext,
                                            Measuring measuring,
                                            Map<String, Object> originalAttributes) {
        if (!enabled) {
            Logger.logDebug("AlibabaCloudRUM", "<reportCustomResource> feature is disabled");
            return;
        }

        if (url == null || url.isEmpty()) {
            Logger.logError("AlibabaCloudRUM", "<reportCustomResource> url is invalid");
            return;
        }

        if (type == null) {
            Logger.logError("AlibabaCloudRUM", "<reportCustomResource> type is null");
            return;
        }

        if (method == null) {
            Logger.logError("AlibabaCloudRUM", "<reportCustomResource> method is null");
            return;
        }

        if (measuring == null) {
            Logger.logError("AlibabaCloudRUM", "<reportCustomResource> measuring is null");
            return;
        }


        try {
            reportResource(type, url, method, status, errorMsg, success, provider, traceContext, measuring, originalAttributes);
        } catch (Throwable e) {
            Logger.logWarning(TAG, "<reportCustomResource> failed: %s", e.getMessage());
        }
    }

    /**
     * Behaves like the full overload with no extra attributes, passing null for
     * originalAttributes.
     */
    public static void reportCustomResource(String type,
                                            String url,
                                            String method,
                                            int status,
                                            String errorMsg,
                                            boolean success,
                                            String provider,
                                            TraceContext traceContext,
                                            Measuring measuring) {
        reportCustomResource(type, url, method, status, errorMsg, success, provider, traceContext, measuring, null);
    }
}
