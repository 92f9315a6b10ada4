/*
 * Tracks screen views as spans. Each view is opened under a caller-supplied unique key and closed
 * later under the same key, with per-key maps holding the open EventBuilder, the start time in
 * nanoseconds, a pending load time and the sampling decision. dispatchView and dispatchViewEvent
 * route to startView and closeViewWithData for live events. recordViewEvent and recordTimedEvent
 * route to startViewAt and closeBufferedView for events replayed with their captured times.
 * Starting a view names the previous view as its referrer, publishes the new view id, name and
 * sampling flag to SdkSettings, and writes them to a SharedPreferences file named after the
 * service id.
 */
package com.tordenix.rum.android.sdk.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.model.network.NetworkData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * View 管理器
 *
 * 核心功能：
 * 1. 追踪应用中的页面/视图信息，当进入新视图时触发事件
 * 2. 管理多个并发 View 实例（以 uniqueKey 区分）
 * 3. 将最近一个 View 的 id、名称和采样状态持久化到 SharedPreferences
 * 4. 维护页面加载时间数据
 *
 * 生命周期：
 * - startView() -> 创建新 OTel Span，附加上下文属性，持久化到 SharedPreferences
 * - closeView() -> 完成 Span 并追加时间数据和自定义属性
 *
 * 持久化：
 * - 存储文件名格式：[serviceId]_rum
 * - 保存 view.id、view.name 和 last_view_sampled
 *
 * 线程安全：
 * - ConcurrentHashMap 用于 views、loadTimes、startTimes、samplingStatus 的并发访问
 * - synchronized 修饰 switchLastView() 和 getPreferences() 的写入路径
 */
public class ViewManager {

    /**
     * The nested holder defers creating the singleton until getInstance first touches it, and
     * class initialization guarantees a single instance.
     */
    public static class InstanceHolder {
        public static final ViewManager instance = new ViewManager();
    }

    public static ViewManager getInstance() {
        return ViewManager.InstanceHolder.instance;
    }

    // 构造私有（单例模式）
    private ViewManager() {
    }

    public static final String TAG = "ViewManager";

    // 使用 ConcurrentHashMap 保证线程安全（支持多线程的 startView/closeView）
    public final ConcurrentHashMap<String, EventBuilder> views = new ConcurrentHashMap<>();
    /**
     * Name of the most recently started view; in this class it is read and written only inside the
     * synchronized switchLastView.
     */
    public String lastView = "";

    // 加载时间跟踪：map unique_key 到加载时间
    public final ConcurrentHashMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    // View 持续时间跟踪：map unique_key 到 View 启动时间戳
    public final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Sampling decision for each open view key, used for the close log line and removed when the
     * view closes.
     */
    public final ConcurrentHashMap<String, Boolean> samplingStatus = new ConcurrentHashMap<>();

    /**
     * Cached preferences and the service id they were opened for. They are volatile so the
     * unlocked fast path in getPreferences sees values written under the lock.
     */
    public volatile SharedPreferences prefs;
    public volatile String cachedServiceId;

    /**
     * 构建包含会话和用户上下文的属性映射
     *
     * 在每个 View 事件上设置以下属性（值为空时跳过）：
     * - session.id: 当前会话标识
     * - user.id、user.name、user.tags、properties: 来自选项
     * - net.model: 网络连接类型
     * - net.ip: 本地地址
     *
     * @param attributes 要用上下文属性填充的属性映射
     */
    public final void addContextAttributes(Map<String, Object> attributes) {
        // Fills the given map in place. Empty session, user and network values are skipped, so
        // they neither add a key nor overwrite one already present.
        if (attributes == null) return;

        String sessionId = com.tordenix.rum.android.sdk.session.SessionManager.sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            attributes.put("session.id", sessionId);
        }

        // 来自 Options 的用户信息
        Options options = Options.getInstance();
        if (options != null) {
            putIfNotEmpty(attributes, "user.id", options.getUserId());
            putIfNotEmpty(attributes, "user.name", options.getUserName());
            putIfNotEmpty(attributes, "user.tags", options.getUserExtraInfoJson());
            putIfNotEmpty(attributes, "properties", options.getPropertiesJson());
        }

        // 网络信息
        NetworkData networkData = com.tordenix.rum.android.sdk.network.NetworkMonitor.getNetworkData();
        if (networkData != null) {
            putIfNotEmpty(attributes, "net.model", networkData.getConnectionType());
            putIfNotEmpty(attributes, "net.ip", networkData.getLocalAddress());
        }
    }


    public void trackAppLifecycle(String eventName) {
        // 1. 准备属性
        Map<String, Object> attributes = new HashMap<>();
        // Lifecycle events are instant spans forced to rum.sampled true, so view sampling does not
        // apply to them; eventName becomes application.state.
        attributes.put("timestamp", com.tordenix.rum.android.sdk.clock.TimeSource.getCurrentTimeMillis());

        attributes.put("event_type", "application");
        attributes.put("application.state", eventName);
        attributes.put("rum.sampled", Boolean.TRUE);
        // 2. 发送即时事件
        com.tordenix.rum.android.sdk.otel.OtelBridge.startSpan(
                "app.lifecycle",
                attributes,
                true // isInstant = true
        );
    }

    /**
     * 切换并返回上一个 View 名称
     */
    public final synchronized String switchLastView(String newView) {
        Logger.logVerbose(TAG, "getLastView: %s", lastView);
        // The first view gets "root" as its referrer. For example, starting Home and then Detail
        // returns "root" and then "Home", leaving lastView as "Detail".
        if (TextUtils.isEmpty(lastView)) {
            lastView = newView;
            return "root";
        }
        String old = lastView;
        lastView = newView;
        return old;
    }

    // 公开 API：isStart 为 true 时开始视图，否则关闭视图
    public void dispatchView(String uniqueKey, int loadTime, boolean isStart, String identifier, String viewType, Map<String, Object> attributes) {
        // On start, the load time is parked in loadTimes for startView to pick up, and the
        // attributes argument is not used. On close, both are passed straight through.
        if (isStart) {
            recordLoadTime(uniqueKey, loadTime);
            startView(identifier, viewType, uniqueKey);
        } else {
            closeViewWithData(uniqueKey, loadTime, attributes);
        }
    }

    // ============================================================
    // Buffered API
    // ============================================================

    public static void recordViewEvent(String uniqueKey, int loadTime, String identifier, String viewType, long timestamp, long startNanos, java.util.Map<String, Object> attributes) {
        // Replay entry points: the captured timestamp and start and end nanos are used instead of
        // the current clock.
        getInstance().startViewAt(uniqueKey, identifier, viewType, loadTime, timestamp, startNanos, attributes);
    }

    public static void recordTimedEvent(String uniqueKey, int loadTime, long endNanos, java.util.Map<String, Object> attributes) {
        getInstance().closeBufferedView(uniqueKey, loadTime, endNanos, attributes);
    }

    // 静态入口，委托给单例的 dispatchView
    public static void dispatchViewEvent(String uniqueKey, int loadTime, boolean isStart, String identifier, String viewType, Map<String, Object> attributes) {
        getInstance().dispatchView(uniqueKey, loadTime, isStart, identifier, viewType, attributes);
    }

    public final boolean shouldSample() {
        BaseCaptureService sm = ViewCaptureService.instance;
        if (sm == null) {
            Logger.logWarning("ViewManager", "CaptureViewService not initialized, default to sampled");
            return true;
        }

        // Falls back to sampled when the view capture service does not exist yet. Otherwise the
        // configured rate goes to SdkUtils.shouldSample, so each view gets its own decision.
        double rate = sm.getSamplingRate();
        boolean sampled = SdkUtils.shouldSample(rate);

        Logger.logDebug("ViewManager", "View sampling calculation: rate=%.2f, result=%b", rate, sampled);
        return sampled;
    }

    /**
     * 记录唯一 key 的页面加载时间
     */
    public void recordLoadTime(String uniqueKey, long loadTime) {
        // A later call with the same key replaces the value; startView removes it once consumed.
        loadTimes.put(uniqueKey, loadTime);
    }

    /**
     * 启动新视图/页面事件
     *
     * 创建一个新 OTel 事件，包含 View 元数据：
     * - timestamp: 当前时间
     * - view.id: 唯一视图标识符（UUID）
     * - view.name: 视图标识符
     * - view.view_type: viewType
     * - view.type: 总是 "pv"（页面视图）
     * - view.referrer: 上一个 View 的名称
     * - screen.is_custom: 总是 false（自动捕获）
     * - view.load_event: 加载时间
     * - event_type: "view"
     * - rum.sampled: 采样状态
     *
     * View 开始时持久化以下内容到 SharedPreferences:
     * - view.id / view.name: 当前 View
     * - last_view_sampled: 当前 View 的采样状态
     *
     * @param viewType        写入 view.view_type 的值
     * @param identifier      用于追踪目的的 View 名称
     * @param uniqueKey       View 的唯一键
     */
    public void startView(String identifier, String viewType, String uniqueKey) {
        // The start time comes from TimeSource's nano clock, the same clock that closeViewWithData
        // subtracts from.
        startTimes.put(uniqueKey, TimeSource.getNanoTime());

        long loadTime = 0;
        // Taking and removing the load time makes it apply to this start only; with no recorded
        // value, view.load_event is 0.
        if (loadTimes.get(uniqueKey) != null) {
            loadTime = loadTimes.get(uniqueKey);
            Logger.logInfo(TAG, "loadTime:" + loadTime);
            loadTimes.remove(uniqueKey);
        }

        // Called before the new id is made so the referrer is the previous view's name; the call
        // also makes this identifier the new lastView.
        String referrer = switchLastView(identifier);

        // 生成稳定的视图 ID
        String viewId = UUID.randomUUID().toString();

        // 计算采样决策 -> 存储到 SdkSettings 供过滤器使用
        boolean isSampled = shouldSample();

        // SdkSettings holds only one view, so with several views open it reflects whichever
        // started last.
        SdkSettings.setViewId(viewId);
        SdkSettings.setViewName(identifier);
        SdkSettings.viewSampled = isSampled;
        samplingStatus.put(uniqueKey, isSampled);

        Logger.logDebug(TAG, "View [%s] sampling status: %b", identifier, isSampled);

        Map<String,Object> attributes = new HashMap<>();
        attributes.put("timestamp", TimeSource.getCurrentTimeMillis());
        attributes.put("view.id", viewId);
        attributes.put("view.name", identifier);
        attributes.put("view.view_type", viewType);
        attributes.put("view.type", "pv");  // 页面视图
        attributes.put("view.referrer", referrer);
        attributes.put("screen.is_custom", false);
        attributes.put("view.load_event", loadTime);
        attributes.put("event_type", "view");


        // 始终传递采样状态到 OTel span
        attributes.put("rum.sampled", isSampled);

        // 添加用户/环境上下文
        addContextAttributes(attributes);

        //   使用统一的 OtelBridge 开始 Span，传递完整的属性 Map
        EventBuilder builder = com.tordenix.rum.android.sdk.otel.OtelBridge.startSpan(
                identifier,
                attributes,
                false // isInstant = false (这是持久 Span)
        );

        // 存储以供稍后结束
        views.put(uniqueKey, builder);

        // 持久化关键信息到 SharedPreferences
        saveViewInfo(viewId, identifier, isSampled);
    }

    /**
     * 直接使用指定的时间戳和属性启动视图事件。
     * 适用于预采集数据回放。
     */
    public void startViewAt(String uniqueKey, String identifier, String viewType, long loadTime, long startTimestamp, long startNanos, java.util.Map<String, Object> attributes) {
        // Stores the captured startNanos so closeBufferedView measures time spent against the
        // captured endNanos rather than the current clock.
        startTimes.put(uniqueKey, startNanos);

        String referrer = switchLastView(identifier);

        // 生成稳定的视图 ID
        String viewId = UUID.randomUUID().toString();

        // 计算采样决策 -> 存储到 SdkSettings 供过滤器使用
        boolean isSampled = shouldSample();
        SdkSettings.setViewId(viewId);
        SdkSettings.setViewName(identifier);
        SdkSettings.viewSampled = isSampled;
        samplingStatus.put(uniqueKey, isSampled);

        // 准备属性
        Map<String,Object> finalAttributes = new HashMap<>();
        finalAttributes.put("timestamp", startTimestamp);
        finalAttributes.put("view.id", viewId);
        finalAttributes.put("view.name", identifier);
        finalAttributes.put("view.view_type", viewType);
        finalAttributes.put("view.type", "pv");  // 页面视图
        finalAttributes.put("view.referrer", referrer);
        finalAttributes.put("screen.is_custom", false);
        // The load time comes from the argument here; loadTimes is not consulted.
        finalAttributes.put("view.load_event", loadTime);
        finalAttributes.put("event_type", "view");
        finalAttributes.put("rum.sampled", isSampled);

        // Caller attributes are merged after the defaults, so a key such as timestamp in them
        // replaces the computed value. Session, user and network context is added only when the
        // caller supplies no attributes.
        if (attributes != null && !attributes.isEmpty()) {
            finalAttributes.putAll(attributes);
        } else {
            // 没有预传入属性时，才添加默认上下文
            addContextAttributes(finalAttributes);
        }

        EventBuilder builder = com.tordenix.rum.android.sdk.otel.OtelBridge.startSpan(
                identifier,
                finalAttributes,
                false // isInstant = false
        );

        views.put(uniqueKey, builder);

        // 持久化关键信息
        saveViewInfo(viewId, identifier, isSampled);
    }


    /**
     * 持久化视图状态到 SharedPreferences。
     */
    public final void saveViewInfo(String viewId, String identifier,boolean isSampled){
        // A missing piece (options, context or service id) ends the save with a warning and no
        // write.
        Options options = Options.getInstance();
        if(options == null){
            Logger.logWarning(TAG, "saveViewInfo: Options instance is null");
            return;
        }
        Context context = options.getContext();
        if (context == null) {
            Logger.logWarning(TAG, "saveViewInfo: Context is null");
            return;
        }
        // The service id is used as the name prefix of the preferences file. Without it nothing is
        // saved.
        String serviceId = options.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            Logger.logWarning(TAG, "saveViewInfo: ServiceId is null or empty");
            return;
        }

        SharedPreferences sp = getPreferences(context, serviceId );
        if(sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("view.id", viewId);
            editor.putString("view.name", identifier);
            editor.putBoolean("last_view_sampled", isSampled);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without reporting write errors.
            editor.apply();
        }
    }

    /**
     * 关闭视图（使用默认加载时间）
     *
     * 通过调用 closeViewWithData(uniqueKey, 0, null) 进行简化委托。
     *
     * @param uniqueKey 要关闭的 View 的唯一标识符
     */
    public void closeView(String uniqueKey) {
        // A load time of 0 skips the load-time update at close, so the view.load_event value set
        // at start remains.
        closeViewWithData(uniqueKey, 0, null);
    }

    /**
     * 完成视图并使用自定义事件数据关闭
     *
     * 关闭视图时：
     * 1. 从 startTimes 计算 View 持续时间（纳秒 -> 毫秒）
     * 2. 写入自定义属性到 OTel 事件
     * 3. 如果 loadTime 大于 0，添加 view.load_event
     * 4. 完成 OTel 事件
     * 5. 从 views 和 samplingStatus 映射中移除
     *
     * 自定义属性可以是任何数据类型（字符串、数字、布尔等）
     * 在附加到事件前会转换为字符串。
     *
     * @param uniqueKey       要关闭的 View 的唯一标识符
     * @param loadTime        View 的页面加载时间
     * @param customAttributes 要追加到 View 事件的其他键值对（可以为 null）
     */
    public void closeViewWithData(String uniqueKey, long loadTime, Map<String, Object> customAttributes){
        long durationMs = 0;
        // The duration is computed and the start time removed before the open-view check, so a
        // close for an unknown key still clears startTimes. For example, 2,500,000,000 ns elapsed
        // gives 2500 ms; integer division truncates, so 999,999 ns gives 0.
        if(startTimes.get(uniqueKey)!= null){
            long diff = TimeSource.getNanoTime() - startTimes.get(uniqueKey);
            durationMs = diff / 1000 / 1000;
            startTimes.remove(uniqueKey);
        }
        if(!views.containsKey(uniqueKey)){
            Logger.logWarning(TAG, "closeView get key not exist:" + uniqueKey);
            return;
        }

        EventBuilder openBuilder = views.get(uniqueKey);

        // 添加自定义事件数据
        if (customAttributes != null) {
            // Entries with a null key or value are skipped. Every other value is set as its
            // toString() text, so numbers and booleans arrive as strings.
            for (Map.Entry<String, Object> entry : customAttributes.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                if (k != null && v != null) {
                    //   使用 OtelBridge 设置字符串属性
                    com.tordenix.rum.android.sdk.otel.OtelBridge.setStringAttribute(openBuilder, k, v.toString());
                }
            }
        }

        // 追加时间戳和加载数据
        //   使用 OtelBridge 设置属性
        com.tordenix.rum.android.sdk.otel.OtelBridge.setLongAttribute(openBuilder, "view.time_spent", durationMs);

        Logger.logVerbose(TAG, "<closeView> uniqueKey: %s, loadTime: %d", uniqueKey, loadTime);
        // Only a positive load time replaces view.load_event; 0 or a negative value leaves the
        // value set at start.
        if (loadTime > 0) {
            //   使用 OtelBridge 设置属性
            com.tordenix.rum.android.sdk.otel.OtelBridge.setLongAttribute(openBuilder, "view.load_event", loadTime);
        }

        // 完成事件
        Logger.logDebug(TAG, "View [%s] closed, sampled=%b", uniqueKey, samplingStatus.get(uniqueKey));

        //   使用 OtelBridge 结束 Span
        com.tordenix.rum.android.sdk.otel.OtelBridge.finalizeSpan(openBuilder);

        // Removing the entries after finalizing frees the key, so the same uniqueKey can be
        // started again.
        views.remove(uniqueKey);
        samplingStatus.remove(uniqueKey);
    }

    /**
     * 闭合视图，并使用显式的结束时间戳和额外的属性。
     * 根据精确的结束时间戳计算有效的停留时长(time_spent)。
     */
    public void closeBufferedView(String uniqueKey, long loadTime, long endNanos, java.util.Map<String, Object> customAttributes){
        // Unlike closeViewWithData, the open-view check comes first, and on a miss the start-time
        // and sampling entries are cleared as well.
        EventBuilder openBuilder = views.get(uniqueKey);
        if(openBuilder == null){
            startTimes.remove(uniqueKey);
            samplingStatus.remove(uniqueKey);
            Logger.logWarning(TAG, "closeBufferedView get key not exist:" + uniqueKey);
            return;
        }

        long durationMs = 0;
        Long startNanos = startTimes.remove(uniqueKey);
        if(startNanos != null) {
            long diff = endNanos - startNanos;
            // Clamped at zero when the end is before the start. For example, an endNanos 5,000,000
            // ns earlier than startNanos gives -5, which is recorded as 0.
            durationMs = Math.max(0, diff / 1000 / 1000);
        }

        if (customAttributes != null) {
            for (java.util.Map.Entry<String, Object> entry : customAttributes.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                if (k != null && v != null) {
                    com.tordenix.rum.android.sdk.otel.OtelBridge.setStringAttribute(openBuilder, k, v.toString());
                }
            }
        }

        com.tordenix.rum.android.sdk.otel.OtelBridge.setLongAttribute(openBuilder, "view.time_spent", durationMs);
        if (loadTime > 0) {
            com.tordenix.rum.android.sdk.otel.OtelBridge.setLongAttribute(openBuilder, "view.load_event", loadTime);
        }

        com.tordenix.rum.android.sdk.otel.OtelBridge.finalizeSpan(openBuilder);

        views.remove(uniqueKey);
        samplingStatus.remove(uniqueKey);
    }

    /**
     *  帮助方法：简化条件属性设置
     */
    public final void putIfNotEmpty(Map<String, Object> map, String key, String value) {
        // Both key and value must be non-empty; null and "" values add nothing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
    /**
     * 获取 serviceId 对应的 SharedPreferences（带缓存）
     */
    public final SharedPreferences getPreferences(Context context, String serviceId) {
        if (context == null || TextUtils.isEmpty(serviceId)) {
            return null;  // 友好降级，不抛异常
        }

        // 快速路径：双重检查锁
        SharedPreferences cached = prefs;
        String cachedId = cachedServiceId;
        if (cached != null && TextUtils.equals(cachedId, serviceId)) {
            return cached;
        }

        synchronized (this) {
            // Rechecked under the lock so concurrent callers open the file once. A different
            // service id replaces the cache; for example, "abc" opens "abc_rum".
            if (prefs == null || !TextUtils.equals(cachedServiceId, serviceId)) {
                prefs = context.getSharedPreferences(serviceId + "_rum", Context.MODE_PRIVATE);
                cachedServiceId = serviceId;
            }
            return prefs;
        }
    }
}
