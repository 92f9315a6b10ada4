/*
 * Holds SDK settings and the various last* values in one shared object returned by getInstance,
 * which a nested holder class creates on first use. Most members are plain field accessors. The
 * ones with logic reduce an endpoint to its host, merge or replace the property and user-extra
 * maps and serialize them to JSON through SdkUtils, look up the app version lazily from the
 * context, and keep the pause, enable and trace-id state volatile so other threads see writes.
 * Every field is public, so a direct write skips whatever check or side effect its setter has.
 */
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
    public String channel;
    public String deviceId;
    public String workspace;
    public String host;

    /**
     * Used by getAppVersion for its lazy lookup; null until setContext or a direct write.
     */
    public android.content.Context context;

    public boolean configEnabled;
    /**
     * Writing this field directly skips the Logger.setLevel call that setLogLevel makes.
     */
    public LoggerLevelEnum logLevel;
    public String lastUserTags;
    public String userName;
    public String environment;

    public String userId;
    public RumConfig rumConfig;
    public String lastNetIp;
    public String lastNetModel;
    public String lastProperties;
    public String lastViewName;
    public String serviceId;
    public String lastViewId;
    public String lastSessionId;
    /**
     * Defaults to android, the same string as AttributeKeys.platformAndroid.
     */
    public String platform = "android";
    public String lastUserName;

    // 扩展字段
    public Map<String, Object> userExtraInfo;
    /**
     * Null until addProperties creates a HashMap or setProperties stores the caller's own map
     * object, which is then shared, not copied.
     */
    public Map<String, Object> properties;
    /**
     * The three snapshot providers start null and are only stored and returned here.
     */
    public ResourceSnapshotProvider okHttp2ResourceSnapshotProvider;
    public ResourceSnapshotProvider okHttp3ResourceSnapshotProvider;

    public ResourceSnapshotProvider httpUrlConnectionResourceSnapshotProvider;

    public SettingEntry monitorConfig;

    /**
     * Boxed so null can mean never set, distinct from true and false.
     */
    public Boolean lastInForeground;

    public String appFramework;
    public String appName;
    public String appVersion;
    public String lastUserId;

    // 暂停状态（volatile确保可见性）
    public volatile boolean paused = false;
    /**
     * isEnabled returns true until setEnabled(false) is called; isPaused starts false.
     */
    public volatile boolean enabled = true;

    // traceId（含清空方法，volatile保证可见性）
    public volatile String traceId;

    /**
     * The constructor is public, so other instances can exist besides the one getInstance returns.
     */
    public Options() {}

    /**
     * Holder idiom: the JVM initializes this class, and so creates instance, on first access, and
     * class initialization runs once under the JVM's own lock, so every caller sees the same
     * object.
     */
    public static class InstanceHolder {
        // Options 实例使用单例模式
        public static final Options instance = new Options();

        public static Options getInstance() {
            return instance;
        }
    }

    public static Options getInstance() {
        // Each call returns the same object, InstanceHolder.instance.
        return InstanceHolder.getInstance();
    }

    // === 状态管理 ===
    public boolean isEnabled() {
        return enabled;
    }

    public void setLastInForeground(Boolean lastInForeground) {
        this.lastInForeground = lastInForeground;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Pausing also drops the trace id; unpausing does not restore it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            this.traceId = null;
        }
    }

    // === 会话管理 ===
    public String getTraceId() {
        return traceId;
    }

    /**
     * Null or empty ids are ignored and keep the current id; use clearTraceId to reset.
     */
    public void setTraceId(String traceId) {
        if (traceId != null && !traceId.isEmpty()) {
            this.traceId = traceId;
        }
    }

    /**
     * Besides setPaused(true), this is the only way to reset the id, since setTraceId ignores null
     * and empty values.
     */
    public void clearTraceId() {
        this.traceId = null;
    }

    public String getLastUserId() {
        return lastUserId;
    }

    public String getUserExtraInfoJson() {
        // Reading the field into a local once keeps the null check and the serialization on the
        // same map even if another thread reassigns the field.
        Map<String, Object> userExtraInfo = this.userExtraInfo;
        if (userExtraInfo == null) {
            return null;
        }
        try {
            // A JSONException is logged and turned into null, so null means either no map or
            // failed serialization.
            return SdkUtils.mapToJson(userExtraInfo).toString();
        } catch (JSONException e) {
            Logger.logError(
                    "Options",
                    LogMessage.builder("getUserExtraInfoStr JSONException ").append(e.getMessage()).toString());
        }
        return null;
    }

    public String getAppFramework() {
        return appFramework;
    }

    // === 基础getter方法 ===
    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isConfigEnabled() {
        return configEnabled;
    }

    public String getWorkspace() {
        return workspace;
    }

    public String getHost() {
        return host;
    }

    public android.content.Context getContext() {
        return context;
    }

    public String getLastNetIp() {
        return lastNetIp;
    }

    public String getLastNetModel() {
        return lastNetModel;
    }

    public String getLastProperties() {
        return lastProperties;
    }

    public String getLastViewName() {
        return lastViewName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAppVersion() {
        // Lazy fill from the package data via context, so call setContext first; an empty or null
        // result is stored too and triggers another lookup on the next call.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = PackageUtils2.getVersionName(context);
        }
        return appVersion;
    }

    public String getLastViewId() {
        return lastViewId;
    }

    public String getLastSessionId() {
        return lastSessionId;
    }

    public SettingEntry getMonitorConfig() {
        return monitorConfig;
    }

    public Boolean getLastInForeground() {
        return lastInForeground;
    }

    public ResourceSnapshotProvider getOkHttp2ResourceSnapshotProvider() {
        return okHttp2ResourceSnapshotProvider;
    }

    public ResourceSnapshotProvider getOkHttp3ResourceSnapshotProvider() {
        return okHttp3ResourceSnapshotProvider;
    }

    public ResourceSnapshotProvider getHttpUrlConnectionResourceSnapshotProvider() {
        return httpUrlConnectionResourceSnapshotProvider;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getPropertiesJson() {
        // Same single-read and error-to-null rule as getUserExtraInfoJson.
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

    public String getLastUserName() {
        return lastUserName;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getLastUserTags() {
        return lastUserTags;
    }

    public LoggerLevelEnum getLogLevel() {
        return logLevel;
    }

    public RumConfig getRumConfig() {
        return rumConfig;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppFramework(String appFramework) {
        this.appFramework = appFramework;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores only the endpoint's host in host; scheme, port and path are dropped, and on any
     * failure host keeps its old value.
     */
    public void setEndpoint(String endpoint) {
        // 1. 入参合法性验证：非空 + 非空字符串
        if (TextUtils.isEmpty(endpoint)) {
            Logger.logError("Options", "setEndpoint error: endpoint is null or empty");
            return;
        }
        // Declared outside the try so the catch blocks can log the string actually tried, with the
        // prefix added if it was.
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

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public void setConfigEnabled(boolean configEnabled) {
        this.configEnabled = configEnabled;
    }

    public void setLogLevel(LoggerLevelEnum logLevel) {
        this.logLevel = logLevel;
        // Also forwards the level to the Logger, so the field and the logger's level stay in step
        // only through this setter.
        Logger.setLevel(logLevel);
    }

    public void setLastUserTags(String lastUserTags) {
        this.lastUserTags = lastUserTags;
    }

    public void setLastNetIp(String lastNetIp) {
        this.lastNetIp = lastNetIp;
    }

    public void setLastNetModel(String lastNetModel) {
        this.lastNetModel = lastNetModel;
    }

    public void setLastProperties(String lastProperties) {
        this.lastProperties = lastProperties;
    }

    public void setLastSessionId(String lastSessionId) {
        this.lastSessionId = lastSessionId;
    }

    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    public void setLastViewName(String lastViewName) {
        this.lastViewName = lastViewName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLastViewId(String lastViewId) {
        this.lastViewId = lastViewId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // 设置更多扩展属性
    public void addProperties(Map<String, Object> properties) {
        // 动态初始化 properties（只有需要时才创建）
        if (this.properties == null) {
            // Created even when the argument is null, so addProperties(null) makes
            // getPropertiesJson serialize an empty map instead of returning null.
            this.properties = new HashMap<>(); // --- 懒加载 ---
        }
        if (properties != null) {
            // putAll overwrites values for keys already present; if the stored map came from
            // setProperties, this writes into the caller's map.
            this.properties.putAll(properties);
        }
    }

    public void setProperties(Map<String, Object> newProperties) {
        // 只有新属性不为null时才更新
        if (newProperties != null) {
            // Null is ignored, so this setter cannot clear the map; a non-null map replaces the
            // old reference whole.
            this.properties = newProperties;
        }
    }

    public void setUserExtraInfo(Map<String, Object> newUserExtraInfo) {
        // Null leaves the current entries untouched.
        if (newUserExtraInfo == null) {
            return;
        }
        // 如果原对象为null，则创建新的
        if (this.userExtraInfo == null) {
            this.userExtraInfo = new LinkedHashMap<>();
        }
        // Replaces contents rather than the reference, copying into the owned LinkedHashMap; clear
        // runs first, so passing this same map object would leave it empty.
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
        // Merges entries: a repeated key gets the new value but keeps its original insertion
        // position, per LinkedHashMap ordering.
        this.userExtraInfo.putAll(userExtraInfo);
    }

    // 设置自定义快照提供器
    public void setOkHttp2ResourceSnapshotProvider(ResourceSnapshotProvider okHttp2ResourceSnapshotProvider) {
        this.okHttp2ResourceSnapshotProvider = okHttp2ResourceSnapshotProvider;
    }

    public void setOkHttp3ResourceSnapshotProvider(ResourceSnapshotProvider okHttp3ResourceSnapshotProvider) {
        this.okHttp3ResourceSnapshotProvider = okHttp3ResourceSnapshotProvider;
    }

    public void setHttpUrlConnectionResourceSnapshotProvider(ResourceSnapshotProvider httpUrlConnectionResourceSnapshotProvider) {
        this.httpUrlConnectionResourceSnapshotProvider = httpUrlConnectionResourceSnapshotProvider;
    }

    public void setContext(android.content.Context context) {
        this.context = context;
    }

    // reporter自定义
    public void setRumConfig(RumConfig rumConfig) {
        this.rumConfig = rumConfig;
    }

    public void setMonitorConfig(SettingEntry monitorConfig) {
        this.monitorConfig = monitorConfig;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

}
