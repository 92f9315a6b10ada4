/*
 * Loads monitoring configuration through a native library, parses its JSON and passes the result
 * to the rest of the SDK. init loads the native libraries (at most once until resetInitState) and
 * registers host, workspace, service id and a cache directory with native code together with two
 * config keys. start then reads the cached app config, or a bundled asset, stores it in Options
 * and asks for a fresh fetch. configCallback receives fetch results, updates Options and notifies
 * registered listeners and, by reflection, a Flutter plugin class. A NativeInitHook, when set,
 * takes the place of the native init, fetch and read calls.
 */
package com.tordenix.rum.config;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.device.DeviceInfo2;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.CaptureRule;
import com.tordenix.rum.android.sdk.monitor.ConfigListener;
import com.tordenix.rum.android.sdk.monitor.FlagSet;
import com.tordenix.rum.android.sdk.monitor.RuleSet;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.monitor.SettingEntry;
import com.tordenix.rum.android.sdk.monitor.TimeSpan;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.model.ReplaySessionInfo;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = "ConfigManager";
    /**
     * Process-wide flag that is set only after both libraries have loaded, so a failed load leaves
     * it false and the next init tries again; resetInitState clears it.
     */
    private static Boolean isInit = false;
    /**
     * Static so that a replacement can be installed with setNativeLibraryLoader before init;
     * resetNativeLibraryLoader restores the System.loadLibrary default.
     */
    private static NativeLibraryLoader nativeLibraryLoader = new DefaultNativeLibraryLoader();

    public interface NativeLibraryLoader {
        void loadLibrary(String libName) throws UnsatisfiedLinkError;
    }

    /**
     * When installed through setNativeInitHook, init, updateConfig and getLocalConfig call these
     * methods instead of the JNI methods; init still loads the libraries first.
     */
    public interface NativeInitHook {
        void nativeInit(
                String host,
                String appId,
                String deviceId,
                String appName,
                String cacheDirectory,
                String[] keys);

        /**
         * getLocalConfig reads element 0 of the returned array as the app config JSON and element
         * 1 as the web config JSON.
         */
        String[] getConfig(String key);

        void fetchConfig();
    }

    public static class DefaultNativeLibraryLoader implements NativeLibraryLoader {
        private DefaultNativeLibraryLoader() {}

        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError {
            System.loadLibrary(libName);
        }
    }

    /**
     * Holds the listeners notified for each accepted config. Copy-on-write lets
     * notifyConfigChanged iterate while other code registers or removes listeners without a
     * ConcurrentModificationException.
     */
    private final List<ConfigListener> configableList = new CopyOnWriteArrayList<>();

    private OtelBridge otel;

    private Options options;

    private NativeInitHook nativeInitHook;

    /**
     * Lets catch blocks that caught a Throwable, such as an UnsatisfiedLinkError, rethrow it
     * through a "throws Exception" signature: an Exception passes through unchanged, and anything
     * else is wrapped as the cause.
     */
    private Exception asException(Throwable e) {
        if (e instanceof Exception) {
            return (Exception) e;
        }
        return new Exception(e);
    }

    /**
     * The singleton is created when Holder is first initialised, and JVM class initialisation runs
     * that creation only once, even across threads.
     */
    public static class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();

        private Holder() {}
    }

    private ConfigManager() {}

    public static synchronized ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public static void setNativeLibraryLoader(NativeLibraryLoader loader) {
        nativeLibraryLoader = loader;
    }

    public static void resetNativeLibraryLoader() {
        nativeLibraryLoader = new DefaultNativeLibraryLoader();
    }

    public static void resetInitState() {
        isInit = false;
    }

    /**
     * Sends the current tracing rules to a Flutter plugin class looked up by name. It returns
     * early when the config has no rule set. If the class or its static setNetworkTraceConfig(Map)
     * cannot be found or invoked, the Throwable is only logged as a warning.
     */
    private void notifyFlutterConfigChanged(RumConfig config) {
        Map<String, Object> networkTraceConfig = getNetworkTraceConfig(config);
        if (networkTraceConfig == null) {
            return;
        }

        try {
            Class<?> pluginClass =
                    Class.forName("com.tordenix.rum.flutter_plugin.AlibabaCloudRUMFlutterPlugin");
            // setAccessible allows a non-public method to be called, and invoke with a null target
            // only works because the method is static.
            Method method = pluginClass.getDeclaredMethod("setNetworkTraceConfig", Map.class);
            method.setAccessible(true);
            method.invoke(null, networkTraceConfig);
        } catch (Throwable e) {
            Logger.logWarning("AlibabaCloudRUM", "<notifyFlutterConfigChanged> error. error: %s", e.getMessage());
        }
    }

    /**
     * JNI methods bound from the libraries that init loads; calling them before a successful load
     * throws UnsatisfiedLinkError.
     */
    private static native void init(String host, String appId, String deviceId, String appName, String cacheDirectory, String[] keys);

    private static native void fetchConfig();

    private static native String[] getConfig(String key);

    /**
     * Handles a fetch result in a fixed order: it saves the client IP, then applies the web config
     * to the monitor config, then passes the app config to onHandleResponse, which may notify
     * listeners. Each part is skipped when its string is null or empty, so a callback that carries
     * only an IP changes nothing else.
     */
    public static void configCallback(String config, String ip, String webConfig) {
        Logger.logDebug(
                TAG,
                "configCallback: clientiP : %s, configJson : %s, webConfig : %s",
                ip,
                config,
                webConfig);

        if (!TextUtils.isEmpty(ip)) {
            NetworkMonitor.saveLocalAddress(ip);
        }

        if (!TextUtils.isEmpty(webConfig)) {
            // * 收到config之后进行解析,并设置到monitorConfig中
            SettingEntry settingEntrys = getInstance().parseWebConfig(webConfig);
            Options.InstanceHolder.getInstance().setMonitorConfig(settingEntrys);
        }

        if (!TextUtils.isEmpty(config)) {
            // 解析收到的rum config
            getInstance().onHandleResponse(config);
        }
    }

    /**
     * Requires non-null options. The libraries load before the fields are assigned, so a load
     * failure leaves options and otel unchanged and is rethrown as an Exception. A null Context
     * returns after the fields are stored, which skips only the native registration.
     */
    public void init(Options options, OtelBridge otel) throws Exception {
        if (!isInit) {
            try {
                // isInit is set only if both loads succeed. If the second load fails, the flag
                // stays false and both loads run again on the next init.
                nativeLibraryLoader.loadLibrary("lng_config");
                nativeLibraryLoader.loadLibrary("config-sdk");
                isInit = true;
            } catch (Throwable t) {
                Logger.logError(TAG, LogMessage.build("loadLibrary config-sdk error: ").append(t.getMessage()).toString());
                throw asException(t);
            }
        }
        this.options = options;
        this.otel = otel;

        Context context = options.getContext();
        if (context == null) {
            Logger.logError(TAG, "ConfigManager init failed: Context is null, skip native initialization");
            return;
        }

        File filesDir = context.getFilesDir();
        // Gives each service id its own cache directory inside the app's private files directory;
        // for example, service id "svc" gives filesDir/svc/cache.
        File cacheDir = new File(filesDir, options.getServiceId() + "/cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String cacheDirPath = cacheDir.getAbsolutePath();

        DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance(context);
        ReplaySessionInfo deviceDetails = deviceInfo2.getDeviceDetails();
        // Uses the device id from options when it is set, and otherwise the one from the
        // DeviceInfo2 device details; this value is passed in the appName slot.
        String appName =
                TextUtils.isEmpty(options.getDeviceId()) ? deviceDetails.getDeviceId() : options.getDeviceId();

        try {
            // The two keys registered with native code; getLocalConfig later reads the first of
            // them.
            String[] requestArgs = new String[]{"rum_app_config", "rum_web_config"};
            if (nativeInitHook != null) {
                nativeInitHook.nativeInit(
                        options.getHost(),
                        options.getWorkspace(),
                        options.getServiceId(),
                        appName,
                        cacheDirPath,
                        requestArgs);
            } else {
                nativeInit(
                        options.getHost(),
                        options.getWorkspace(),
                        options.getServiceId(),
                        appName,
                        cacheDirPath,
                        requestArgs);
            }
        } catch (Throwable t) {
            Logger.logError(TAG, "nativeInit error: %s", t.getMessage());
            throw asException(t);
        }
    }

    /**
     * Takes effect for native registration only if it is set before init, because init checks the
     * hook at the moment it calls native code.
     */
    public void setNativeInitHook(NativeInitHook nativeInitHook) {
        this.nativeInitHook = nativeInitHook;
    }

    /**
     * Public wrapper around the static JNI init; init calls it when no hook is installed.
     */
    public void nativeInit(
            String host,
            String appId,
            String deviceId,
            String appName,
            String cacheDirectory,
            String[] keys) {
        init(host, appId, deviceId, appName, cacheDirectory, keys);
    }

    /**
     * Stores options and otel without loading libraries or calling native code. start and
     * onHandleResponse need these fields, so this lets them run without a device-side library,
     * typically with a NativeInitHook installed.
     */
    public void initForTest(Options options, OtelBridge otel) {
        this.options = options;
        this.otel = otel;
    }

    /**
     * Needs init or initForTest to have run first, because options is dereferenced. The config is
     * stored before the session id is created and before a fetch is requested, so code reached
     * from either step sees a config. A null return means neither the cached value nor the asset
     * could be parsed, and no fetch is requested.
     */
    public RumConfig start() {
        RumConfig config = getLocalConfig();
        if (config == null) {
            Logger.logWarning(TAG, "getLocalConfig returns null, fallback to default config");
            // getLocalConfig already falls back to the asset when the cached value is empty, so
            // this call is reached when a non-empty cached value fails to parse or the asset
            // itself yields nothing.
            config = loadDefault();
        }
        if (config == null) {
            Logger.logWarning(TAG, "loadDefault returns null, stop start safely");
            return null;
        }

        options.setRumConfig(config);
        SessionManager.initSessionId();

        // Asks for a fresh config only after the local one is in place; updateConfig skips this
        // while options is paused.
        updateConfig();

        final String deviceIp = config.getDeviceIp();
        if (!TextUtils.isEmpty(deviceIp)) {
            NetworkMonitor.saveLocalAddress(deviceIp);
        }
        return config;
    }

    /**
     * Returns without fetching while paused; onHandleResponse likewise ignores configs while
     * paused.
     */
    public void updateConfig() {
        if (this.options.isPaused()) {
            return;
        }
        Logger.logDebug(TAG, "start to fetch config");
        if (nativeInitHook != null) nativeInitHook.fetchConfig(); else fetchConfig();
    }

    private RumConfig loadDefault() {
        // The bundled asset is parsed with the same rules as remote JSON, so an empty or malformed
        // asset gives null.
        String config = SdkUtils.readAssetAsString(options.getContext(), "rum_android_config.json");
        return parseConfig(config);
    }

    /**
     * The contains check keeps each listener in the list once, so it is notified once per change.
     */
    public void registerConfigChanged(ConfigListener change) {
        if (configableList.contains(change)) {
            return;
        }
        configableList.add(change);
    }

    public void removeConfigChanged(ConfigListener change) {
        if (!configableList.contains(change)) {
            return;
        }
        configableList.remove(change);
    }

    public void clearConfigableList() {
        configableList.clear();
    }

    public int getConfigableListSize() {
        return configableList.size();
    }

    // 获取配置
    public RumConfig getLocalConfig() {
        // A null array or an empty app config falls back to the bundled default and leaves the web
        // config unapplied.
        String[] config = nativeInitHook != null ? nativeInitHook.getConfig("rum_app_config") : getConfig("rum_app_config");
        if (config == null || TextUtils.isEmpty(config[0])) {
            Logger.logDebug(TAG, "getLocalConfig: config is empty");
            return loadDefault();
        }

        Logger.logDebug(
                TAG,
                LogMessage.build("getLocalConfig: config is :")
                        .append(config[0])
                        .append(" webConfig is :")
                        .append(config[1])
                        .toString());

        RumConfig settingConfig = null;
        if (!TextUtils.isEmpty(config[0])) {
            settingConfig = parseConfig(config[0]);
        }

        // The web config is applied as a side effect to the Options instance from
        // Options.InstanceHolder, while the parsed app config is only returned.
        if (!TextUtils.isEmpty(config[1])) {
            SettingEntry settingEntry = parseWebConfig(config[1]);
            Options.InstanceHolder.getInstance().setMonitorConfig(settingEntry);
        }

        return settingConfig;
    }


    // 远程调用拉取配置
    public void onHandleResponse(String config) {
        // Parsing comes before the pause check, so a paused SDK still logs and validates but keeps
        // its stored config. A config is applied in this order: store it, mirror its enabled flag,
        // save the IP, then notify, so listeners that read options already see the new values.
        Logger.logDebug(TAG, "onHandleResponse: config : %s", config);
        RumConfig settingConfig = parseConfig(config);
        if (settingConfig == null) {
            Logger.logDebug(TAG, "onHandleResponse: config is null");
            return;
        }
        Logger.logDebug(
                TAG, "onHandleResponse: config body %s; config ip: %s", config, settingConfig.getDeviceIp());

        if (options.isPaused()) {
            return;
        }

        // 2.更新配置
        // 更新options中的SettingConfig
        options.setRumConfig(settingConfig);

        options.setConfigEnabled(settingConfig.isEnabled());

        // 保存客户端IP
        if (!TextUtils.isEmpty(settingConfig.getDeviceIp())) {
            NetworkMonitor.saveLocalAddress(settingConfig.getDeviceIp());
        }

        notifyConfigChanged(settingConfig);
    }

    /**
     * Static parser in which each key is optional and an absent key leaves the RumConfig default.
     * A key of the wrong type throws JSONException, and the whole parse returns null, never a
     * partial config. For example,
     * {"enable":true,"session":{"sampling":0.5},"report":{"flush_interval":30}} gives enabled
     * true, sampleRate 0.5 and a TimeSpan with flushInterval 30 whose maxBatchCount keeps its
     * default, with no captures or rule set.
     */
    public static RumConfig parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            Logger.logDebug(TAG, "parseConfig: configJson is null or empty");
            return null;
        }

        try {
            RumConfig settingConfig = new RumConfig();
            JSONObject configJR = new JSONObject(config);
            // 是否启用
            if (configJR.has("enable")) {
                settingConfig.enabled = configJR.getBoolean("enable");
            }
            // session分控采样率
            if (configJR.has("session") && configJR.getJSONObject("session").has("sampling")) {
                settingConfig.sampleRate = configJR.getJSONObject("session").getDouble("sampling");
            }
            // 上报相关配置
            if (configJR.has("report")) {
                // A TimeSpan is created only when "report" is present; otherwise timing keeps the
                // RumConfig default.
                TimeSpan responseTiming = new TimeSpan();
                if (configJR.getJSONObject("report").has("flush_interval")) {
                    responseTiming.flushInterval = configJR.getJSONObject("report").getLong("flush_interval");
                }
                if (configJR.getJSONObject("report").has("max_batch_count")) {
                    responseTiming.maxBatchCount = configJR.getJSONObject("report").getLong("max_batch_count");
                }
                settingConfig.timing = responseTiming;
            }

            // 返回客户端Ip
            if (configJR.has("device_ip")) {
                settingConfig.deviceIp = configJR.getString("device_ip");
            }

            // 监听的 collectors
            if (configJR.has("collectors")) {
                // Each collector becomes a CaptureConfig in array order. "sampling" maps to
                // sampleRate, "threshold" to maxCount, and "filters" to rules that carry only
                // match and match_exp.
                JSONArray collectors = configJR.getJSONArray("collectors");
                ArrayList<CaptureConfig> captureConfigs = new ArrayList<>();

                for (int i = 0; i < collectors.length(); i++) {
                    JSONObject jsonObject1 = collectors.getJSONObject(i);
                    CaptureConfig captureConfig = new CaptureConfig();
                    if (jsonObject1.has("name")) {
                        captureConfig.name = jsonObject1.getString("name");
                    }

                    if (jsonObject1.has("sampling")) {
                        captureConfig.sampleRate = jsonObject1.getDouble("sampling");
                    }

                    if (jsonObject1.has("threshold")) {
                        captureConfig.maxCount = jsonObject1.getInt("threshold");
                    }

                    if (jsonObject1.has("enable")) {
                        captureConfig.enabled = jsonObject1.getBoolean("enable");
                    }

                    if (jsonObject1.has("filters")) {
                        JSONArray filtersArray = jsonObject1.getJSONArray("filters");
                        ArrayList<CaptureRule> captureRules = new ArrayList<>();

                        for (int j = 0; j < filtersArray.length(); j++) {
                            JSONObject filterJson = filtersArray.getJSONObject(j);
                            CaptureRule captureRule = new CaptureRule();
                            if (filterJson.has("match")) {
                                captureRule.match = filterJson.getString("match");
                            }
                            if (filterJson.has("match_exp")) {
                                captureRule.matchExp = filterJson.getString("match_exp");
                            }
                            captureRules.add(captureRule);
                        }
                        captureConfig.rules = captureRules;
                    }
                    captureConfigs.add(captureConfig);
                }
                settingConfig.captures = captureConfigs;
            }

            // 监听的 tracings
            if (configJR.has("tracing")) {
                // Tracing rules map "enable" to active and "sampling" to threshold, and copy
                // "protocols" as strings in order. The resulting RuleSet is what
                // getNetworkTraceConfig later turns back into a map.
                JSONObject tracings = configJR.getJSONObject("tracing");
                RuleSet ruleSet = new RuleSet();
                if (tracings.has("enable")) {
                    ruleSet.enabled = tracings.getBoolean("enable");
                }
                if (tracings.has("rules")) {
                    JSONArray rules = tracings.getJSONArray("rules");
                    ArrayList<CaptureRule> captureRules = new ArrayList<>();
                    for (int j = 0; j < rules.length(); j++) {
                        JSONObject rule = rules.getJSONObject(j);
                        CaptureRule captureRule = new CaptureRule();
                        if (rule.has("match")) {
                            captureRule.match = rule.getString("match");
                        }
                        if (rule.has("match_exp")) {
                            captureRule.matchExp = rule.getString("match_exp");
                        }
                        if (rule.has("enable")) {
                            captureRule.active = rule.getBoolean("enable");
                        }
                        if (rule.has("baggage")) {
                            captureRule.baggage = rule.getBoolean("baggage");
                        }
                        if (rule.has("sampling")) {
                            captureRule.threshold = rule.getDouble("sampling");
                        }
                        if (rule.has("protocols")) {
                            JSONArray protocolArray = rule.getJSONArray("protocols");
                            ArrayList<String> protocols = new ArrayList<>();
                            for (int i = 0; i < protocolArray.length(); i++) {
                                protocols.add(protocolArray.getString(i));
                            }
                            captureRule.protocols = protocols;
                        }
                        captureRules.add(captureRule);
                    }
                    ruleSet.rules = captureRules;
                }
                settingConfig.ruleSet = ruleSet;
            }
            return settingConfig;
        } catch (JSONException e) {
            Logger.logError(TAG, "parseConfig error: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Reads only the "collectors" array. Unknown names are ignored, and "view" sets spaMode on the
     * entry instead of a flag. Any parse error, such as a collector without "name" or "enable",
     * returns null for the whole web config. Without "collectors" the result is a SettingEntry
     * with no FlagSet. For example, [{"name":"api","enable":false}] sets networkEnabled to false
     * and leaves the other flags at their defaults.
     */
    public SettingEntry parseWebConfig(String webConfig) {
        if (TextUtils.isEmpty(webConfig)) {
            Logger.logDebug(TAG, "parseWebConfig: webConfig is null or empty");
            return null;
        }

        SettingEntry settingEntry = new SettingEntry();
        try {
            JSONObject json = new JSONObject(webConfig);
            if (json.has("collectors")) {
                JSONArray collectors = json.getJSONArray("collectors");
                if (collectors != null) {
                    FlagSet config = new FlagSet();
                    for (int i = 0; i < collectors.length(); i++) {
                        JSONObject collector = collectors.getJSONObject(i);
                        String name = collector.getString("name");
                        switch (name) {
                            case "staticResource":
                                config.staticResourceEnabled = collector.getBoolean("enable");
                                break;
                            case "jsError":
                                config.jsErrorEnabled = collector.getBoolean("enable");
                                break;
                            case "api":
                                config.networkEnabled = collector.getBoolean("enable");
                                break;
                            case "perf":
                                config.perfEnabled = collector.getBoolean("enable");
                                break;
                            case "consoleError":
                                config.consoleErrorEnabled = collector.getBoolean("enable");
                                break;
                            case "webVitals":
                                config.webVitalsEnabled = collector.getBoolean("enable");
                                break;
                            case "action":
                                config.actionEnabled = collector.getBoolean("enable");
                                break;
                            case "view":
                                // spaMode
                                settingEntry.spaMode = collector.getString("spaMode");
                                break;
                        }
                    }
                    settingEntry.flagSet = config;
                }
            }

            return settingEntry;
        } catch (Exception exception) {
            Logger.logDebug(TAG, "parseWebConfig: parse json error");
        }
        return null;
    }

    /**
     * Listeners run in registration order on the caller's thread, followed by the Flutter plugin.
     * An exception from a listener propagates and stops the remaining notifications, including the
     * Flutter one.
     */
    public void notifyConfigChanged(RumConfig settingConfig) {
        for (ConfigListener listener : configableList) {
            listener.onConfigChanged(settingConfig);
        }

        notifyFlutterConfigChanged(settingConfig);
    }

    /**
     * Needs options to be set; it returns null until a config with a rule set has been stored.
     */
    public Map<String, Object> getNetworkTraceConfig() {
        RumConfig rumConfig = options.getRumConfig();
        return getNetworkTraceConfig(rumConfig);
    }

    /**
     * Builds {"enable":bool,"rules":[...]}, and leaves out "rules" when the rule list is null or
     * empty. Each rule map always has enable, baggage and sampling; match, match_exp and protocols
     * are added only when non-empty. For example, a rule with match "api" and no protocols gives
     * {"match":"api","enable":…,"baggage":…,"sampling":…}.
     */
    public Map<String, Object> getNetworkTraceConfig(RumConfig rumConfig) {
        if (rumConfig == null) {
            return null;
        }

        RuleSet ruleSet = rumConfig.getRuleSet();
        if (ruleSet == null) {
            return null;
        }

        Map<String, Object> config = new HashMap<>();
        config.put("enable", ruleSet.isEnabled());

        List<CaptureRule> rules = ruleSet.getRules();
        if (rules == null || rules.isEmpty()) {
            return config;
        }

        List<Map<String, Object>> rulesList = new ArrayList<>();
        for (CaptureRule rule : rules) {
            Map<String, Object> ruleMap = new HashMap<>();
            if (!TextUtils.isEmpty(rule.getMatch())) {
                ruleMap.put("match", rule.getMatch());
            }
            if (!TextUtils.isEmpty(rule.getMatchExp())) {
                ruleMap.put("match_exp", rule.getMatchExp());
            }
            ruleMap.put("enable", rule.isActive());
            ruleMap.put("baggage", rule.isBaggage());
            ruleMap.put("sampling", rule.getThreshold());

            List<String> protocols = rule.getProtocols();
            if (protocols != null && !protocols.isEmpty()) {
                // The protocols are put into a new list, so a change to that list by the map's
                // receiver does not reach the rule's own list.
                ruleMap.put("protocols", new ArrayList<>(protocols));
            }

            rulesList.add(ruleMap);
        }
        config.put("rules", rulesList);

        return config;
    }
}
