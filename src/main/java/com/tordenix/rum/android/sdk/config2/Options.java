package com.tordenix.rum.android.sdk.config2;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.monitor.SettingEntry;
import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.util.PackageUtils2;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.ResourceSnapshotProvider;
import com.tordenix.rum.logger.LoggerLevelEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 配置选项类
 */
public class Options {

    // === 基础字段 ===
    public String bundleId;
    public String serviceName;
    public String appVersion;
    public String appId;
    public String host;

    public android.content.Context context;

    public boolean debug;
    public LoggerLevelEnum logLevel;
    public String userAgent;
    public String appName;
    public String bizType;

    public String environment;
    public RumConfig reporter;
    public String userId;
    public String userName;
    public String userType;
    public String deviceToken;
    public String deviceId;
    public String userKey;
    public String sessionToken;
    public String platform = "android";
    public String channel;

    // 扩展字段
    public Map<String, Object> userExtraInfo;
    public Map<String, Object> properties;
    public ResourceSnapshotProvider resourceSnapshotProvider;
    public ResourceSnapshotProvider viewSnapshotProvider;

    public ResourceSnapshotProvider exceptionSnapshotProvider;

    public SettingEntry monitorConfig;

    public Boolean sampled;

    public String sdkPrefix;
    public String sdkVersion;
    public String deviceUuid;
    public String sessionSource;

    // 暂停状态（volatile确保可见性）
    public volatile boolean paused = false;
    public volatile boolean enabled = true;

    // sessionId（含清空方法，volatile保证可见性）
    public volatile String sessionId;

    public Options() {}

    /**
     * Holder idiom: the singleton is created when the holder class is first loaded, which the
     * class loader makes thread-safe.
     */
    public static class InstanceHolder {
        // Options 实例使用单例模式
        public static final Options instance = new Options();

        public static Options getInstance() {
            return instance;
        }
    }

    public static Options getInstance() {
        return InstanceHolder.getInstance();
    }

    // === 状态管理 ===
    public boolean isEnabled() {
        return enabled;
    }

    public void setSampled(Boolean sampled) {
        this.sampled = sampled;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Pausing also drops the session id, so a session does not resume after a pause; unpausing
     * does not restore it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            this.sessionId = null;
        }
    }

    // === 会话管理 ===
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Null or empty ids are ignored and keep the current id; use clearSessionId to reset.
     */
    public void setSessionId(String sessionId) {
        if (sessionId != null && !sessionId.isEmpty()) {
            this.sessionId = sessionId;
        }
    }

    public void clearSessionId() {
        this.sessionId = null;
    }

    public String getSessionSource() {
        return sessionSource;
    }

    /**
     * Reads the field once into a local so a concurrent reassignment cannot swap maps between the
     * null check and serialisation. Returns null both for no data and for a failed conversion.
     */
    public String getUserExtraInfoJson() {
        Map<String, Object> userExtraInfo = this.userExtraInfo;
        if (userExtraInfo == null) {
            return null;
        }
        try {
            return SdkUtils.mapToJson(userExtraInfo).toString();
        } catch (JSONException e) {
            Logger.logError(
                    "Options",
                    LogMessage.builder("getUserExtraInfoStr JSONException ").append(e.getMessage()).toString());
        }
        return null;
    }

    public String getSdkPrefix() {
        return sdkPrefix;
    }

    // === 基础getter方法 ===
    public String getServiceName() {
        return serviceName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppId2() {
        return appId;
    }

    public String getHost2() {
        return host;
    }

    public android.content.Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Lazily falls back to the version name from the context when no value is set; this needs the
     * context to be set first, and the result is cached in the field.
     */
    public String getDeviceUuid() {
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = PackageUtils2.getVersionName(context);
        }
        return deviceUuid;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public SettingEntry getMonitorConfig() {
        return monitorConfig;
    }

    public Boolean getSampled() {
        return sampled;
    }

    public ResourceSnapshotProvider getResourceSnapshotProvider() {
        return resourceSnapshotProvider;
    }

    public ResourceSnapshotProvider getViewSnapshotProvider() {
        return viewSnapshotProvider;
    }

    public ResourceSnapshotProvider getExceptionSnapshotProvider() {
        return exceptionSnapshotProvider;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getPropertiesJson() {
        Map<String, Object> properties = this.properties;
        if (properties == null) {
            return null;
        }
        try {
            return SdkUtils.mapToJson(properties).toString();
        } catch (JSONException e) {
            Logger.logError(
                    "Options",
                    LogMessage.builder("getPropertiesStr JSONException ").append(e.getMessage()).toString());
        }
        return null;
    }

    public String getChannel() {
        return channel;
    }

    public String getBizType() {
        return bizType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public LoggerLevelEnum getLogLevel() {
        return logLevel;
    }

    public RumConfig getReporter() {
        return reporter;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSdkPrefix(String sdkPrefix) {
        this.sdkPrefix = sdkPrefix;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEndpoint(String endpoint) {
        // 1. 入参合法性验证：非空 + 非空字符串
        if (TextUtils.isEmpty(endpoint)) {
            Logger.logError("Options", "setEndpoint error: endpoint is null or empty");
            return;
        }
        String urlWithProtocol = endpoint;
        try {
            // 2. 补全可能缺失的协议前缀
            if (!urlWithProtocol.matches("^(http://|https://).*")) {
                // 无协议前缀时，补全https
                urlWithProtocol = "https://" + urlWithProtocol;
            }

            // 3. 使用Java原生URL类提取主机名
            java.net.URL url = new java.net.URL(urlWithProtocol);
            String domain = url.getHost(); // 核心提取：直接获取主机名

            // 4. 最终验证：确保提取的domain非空
            if (!TextUtils.isEmpty(domain)) {
                // 保存提取的域名/主机名
                this.host = domain;
            } else {
                Logger.logError("Options", "setEndpoint error: invalid domain in URL: " + urlWithProtocol);
            }

        } catch (java.net.MalformedURLException e) {
            // 处理URL格式错误
            Logger.logError("Options", "setEndpoint error: malformed URL: " + urlWithProtocol, e);
        } catch (Exception e) {
            // 处理其他未知异常
            Logger.logError("Options", "setEndpoint unexpected error: " + urlWithProtocol, e);
        }
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Also pushes the level to the global Logger, so this affects logging beyond this object.
     */
    public void setLogLevel(LoggerLevelEnum logLevel) {
        this.logLevel = logLevel;
        Logger.setLevel(logLevel);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSessionSource(String source) {
        this.sessionSource = source;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    // 设置更多扩展属性
    public void addProperties(Map<String, Object> properties) {
        // 动态初始化 properties（只有需要时才创建）
        if (this.properties == null) {
            this.properties = new HashMap<>(); // --- 懒加载 ---
        }
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    /**
     * Stores the caller's map by reference; null is ignored and does not clear the properties.
     */
    public void setProperties(Map<String, Object> newProperties) {
        // 只有新属性不为null时才更新
        if (newProperties != null) {
            this.properties = newProperties;
        }
    }

    /**
     * Replaces the contents but keeps the same map instance, so readers holding it see the change.
     * Insertion order is kept; null is ignored.
     */
    public void setUserExtraInfo(Map<String, Object> newUserExtraInfo) {
        if (newUserExtraInfo == null) {
            return;
        }
        // 如果原对象为null，则创建新的
        if (this.userExtraInfo == null) {
            this.userExtraInfo = new LinkedHashMap<>();
        }
        this.userExtraInfo.clear();
        this.userExtraInfo.putAll(newUserExtraInfo);
    }

    public void addUserExtraInfo(Map<String, Object> userExtraInfo) {
        if (userExtraInfo == null) {
            return;
        }
        // 如果原对象为null，则创建新的
        if (this.userExtraInfo == null) {
            this.userExtraInfo = new LinkedHashMap<>();
        }
        this.userExtraInfo.putAll(userExtraInfo);
    }

    // 设置自定义快照提供器
    public void setResourceSnapshotProvider(ResourceSnapshotProvider resourceSnapshotProvider) {
        this.resourceSnapshotProvider = resourceSnapshotProvider;
    }

    public void setViewSnapshotProvider(ResourceSnapshotProvider viewSnapshotProvider) {
        this.viewSnapshotProvider = viewSnapshotProvider;
    }

    public void setExceptionSnapshotProvider(ResourceSnapshotProvider exceptionSnapshotProvider) {
        this.exceptionSnapshotProvider = exceptionSnapshotProvider;
    }

    public void setContext(android.content.Context context) {
        this.context = context;
    }

    // reporter自定义
    public void setReporter(RumConfig reporter) {
        this.reporter = reporter;
    }

    public void setMonitorConfig(SettingEntry monitorConfig) {
        this.monitorConfig = monitorConfig;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
