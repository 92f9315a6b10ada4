/*
 * Collects shared string and numeric constants for the SDK: event and view type names, log levels,
 * action, platform and resource names, trace header values, upload size and retry limits, time
 * units, backend paths and local storage keys. Everything is static final except instance and
 * bridgeName, which any code can reassign.
 */
package com.tordenix.rum.android.sdk.config2;

public class RumConstants {

    public static final String defaultName = "default";

    /**
     * Starts null and is separate from the Options.getInstance() singleton, so the two references
     * can differ.
     */
    public static Options instance = null;

    // Bridge 接口名
    public static String bridgeName = "ALRBridge";

    // 事件类型
    public static final String typeApplication = "application";
    public static final String typeView = "view";
    public static final String typeAction = "action";
    public static final String typeResource = "resource";
    public static final String typeCrash = "crash";
    public static final String typeException = "exception";
    public static final String typeEvent = "event";
    public static final String typeLog = "log";
    /**
     * Camel-case longTask; the AttributeKeys longtask.* keys are lowercase.
     */
    public static final String typeLongTask = "longTask";
    public static final String typeWebVitals = "webvitals";
    public static final String typeReplay = "replay";
    public static final String typeAnr = "anr";
    public static final String typePerf = "perf";

    // View 子类型
    public static final String typeWindow = "window";
    public static final String typeController = "controler";
    public static final String typeActivity = "activity";
    public static final String typeFragment = "fragment";
    public static final String typePv = "pv";
    // 日志级别
    public static final String levelDebug = "debug";
    public static final String levelInfo = "info";
    public static final String levelError = "error";
    public static final String fpsMetric = "fps";
    /**
     * typeError has the same value as levelError, error, so comparing the string alone cannot tell
     * them apart.
     */
    public static final String typeError = "error";
    public static final String levelWarn = "warn";

    // Action 类型
    public static final String actionTap = "tap";
    public static final String actionClick = "click";
    public static final String actionSwipe = "swipe";
    public static final String actionScroll = "scroll";
    public static final String actionBack = "back";

    // 平台类型
    public static final String platformH5 = "h5";
    public static final String platformMobile = "mobile";
    public static final String platformRn = "RN";
    /**
     * Capitalized Flutter differs from AttributeKeys.platformFlutter, which is flutter.
     */
    public static final String platformFlutter = "Flutter";

    public static final String apiType = "api";

    // 资源子类型
    public static final String resourceJs = "js";
    public static final String resourceCss = "css";
    public static final String resourceImage = "image";
    public static final String resourceFont = "font";
    public static final String resourceMedia = "media";

    // 分布式追踪
    public static final String traceParent = "traceparent";
    public static final String traceW3c = "w3c";
    public static final String traceSkywalking = "skywalking";
    public static final String traceSw8 = "sw8";
    public static final String traceContext = "tracecontext";
    /**
     * In a W3C traceparent header the last field holds the trace flags; 01 sets the sampled bit
     * and 00 clears it, matching these suffixes.
     */
    public static final String sampledSuffix = "-01";
    public static final String unsampledSuffix = "-00";
    public static final String httpUrlConnectionType = "HttpURLConnection";
    public static final String httpsUrlConnectionType = "HttpsURLConnection";

    public static final String okHttp2Type = "OkHttp2";
    public static final String okHttp3Type = "OkHttp3";


    public static final String warnKind = "warn";


    // 标签
    public static final String customKind = "custom";
    public static final String customLabel = "custom";

    // 启动模式
    public static final String launchCold = "cold_launch";
    public static final String launchHot = "hot_launch";
    // 应用状态
    public static final String stateForeground = "foreground";
    public static final String stateBackground = "background";

    // 日志前缀
    public static final String logPrefix = "[ALIBABACLOUD-RUM-SDK] ";



    // 线程
    public static final String threadMain = "main";

    // 其它
    public static final String rootName = "root";
    public static final String sourceNative = "native";

    public static final String eventUpper = "EVENT";

    public static final String customSource = "custom";

    // 特殊耗时指标
    public static final String mainThreadBlock = "MainThreadBlock";

    // 批量上传相关
    public static final int maxSingleBytes = 1000 * 1024;
    /**
     * 200 MiB, or 209,715,200 bytes; maxSingleBytes above is 1000 * 1024 = 1,024,000 bytes, a
     * mixed decimal and binary unit.
     */
    public static final int maxStorageBytes = 200 * 1024 * 1024;
    public static final int maxBatchSize = 60;
    /**
     * One twenty-fifth of maxStorageBytes: 209,715,200 / 25 = 8,388,608 bytes, exactly 8 MiB.
     */
    public static final int maxCacheBytes = maxStorageBytes / 25;
    /**
     * 64 * 1000 = 64,000, decimal thousands unlike the binary units above.
     */
    public static final int maxChunkSize = 64 * 1000;
    public static final int maxRetries = 10;
    // 7 day
    public static final int weekSeconds = 7 * 24 * 3600;

    /**
     * The L suffixes force long arithmetic: 60,000,000,000 exceeds the int range, so an int
     * product would overflow.
     */
    public static final long oneMinuteNanos = 1000L * 1000L * 1000L * 60L;
    // 时间单位
    public static final int millisPerSecond = 1000;
    // 后端地址
    public static final String uploadPath = "/rum/mobile/upload";
    /**
     * configPath spells RUM in capitals while the other two paths use rum; the strings are
     * distinct.
     */
    public static final String configPath = "/RUM/config";
    public static final String monitorPath = "/rum/monitor";

    public static final String rumSuffix = "_rum";
    public static final String localConfigKey = "localConfig";
    public static final String localAnrKey = "localAnr";
    public static final String localJavaCrashKey = "localJavaCrash";

    // view 加载类型
    public static final String viewInitialLoad = "initial_load";

    /**
     * route_change is the other view loading type value next to initial_load.
     */
    public static final String routeChange = "route_change";
}
