package com.tordenix.rum.android.sdk.model;

/**
 * Mutable holder of identifiers for one replay session; every field may be null.
 */
public class ReplaySessionInfo {

    public String sessionId;

    public String userId;

    public String appId;

    public String deviceId;

    public String pageUrl;

    public String traceId;

    /**
     * Boxed so that null can mean the sampling decision has not been set.
     */
    public Boolean sampled;

    public void setSampled(Boolean sampled) {
        this.sampled = sampled;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Boolean getSampled() {
        return sampled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
