/*
 * Defines string keys for event attributes as compile-time String constants. Most are dotted names
 * whose first segment groups them (action, resource, view, device, os, exception and so on). A few
 * are bare group names, flat sampling and report fields, or platform name values. Nothing here
 * holds logic; only the string values matter, so a constant's position or heading in the class has
 * no effect on its value.
 */
package com.tordenix.rum.android.sdk.config2;

/**
 * Because these are static final String literals, javac copies their values into any class that
 * reads them, so a change here reaches other classes only when they are recompiled too.
 */
public class AttributeKeys {

    /**
     * Belongs to the view.* set by value even though it sits ahead of the View heading.
     */
    public static final String viewLargestContentfulPaint = "view.largest_contentful_paint";

    /**
     * Bare group names without a dot; appGroup equals the first segment of the app.* keys such as
     * app.id, and userGroup and deviceGroup likewise match the user.* and device.* keys.
     */
    public static final String appGroup = "app";

    public static final String logKey = "log";
    public static final String userGroup = "user";
    public static final String deviceGroup = "device";
    /**
     * net is the first segment of netModel and netIp (net.model, net.ip), a separate namespace
     * from the network.* keys.
     */
    public static final String net = "net";
    public static final String propertiesKey = "properties";

    // Action
    public static final String actionType = "action.type";
    /**
     * All action keys share the action. prefix; the gesture and position keys add a third segment.
     */
    public static final String actionName = "action.name";
    public static final String actionTargetName = "action.target_name";
    /**
     * action.target.resource_id nests under action.target while actionTargetName is
     * action.target_name, so the two do not share an action.target. prefix.
     */
    public static final String actionTargetResourceId = "action.target.resource_id";
    public static final String actionDuration = "action.duration";
    public static final String actionMethodInfo = "action.method_info";
    public static final String actionIsCustom = "action.is_custom";
    public static final String actionSnapshots = "action.snapshots";
    public static final String actionGestureDirection = "action.gesture.direction";
    /**
     * start_x with start_y and end_x with end_y form two x-y pairs, one for the start and one for
     * the end.
     */
    public static final String actionPositionStartX = "action.position.start_x";
    public static final String actionPositionStartY = "action.position.start_y";
    public static final String actionPositionEndX = "action.position.end_x";
    public static final String actionPositionEndY = "action.position.end_y";

    // Resource
    public static final String resourceDuration = "resource.duration";
    /**
     * Six phase durations sit alongside the overall resource.duration, all ending in _duration.
     */
    public static final String resourceConnectDuration = "resource.connect_duration";
    public static final String resourceDnsDuration = "resource.dns_duration";
    public static final String resourceSslDuration = "resource.ssl_duration";
    public static final String resourceDownloadDuration = "resource.download_duration";
    public static final String resourceRedirectDuration = "resource.redirect_duration";
    public static final String resourceFirstByteDuration = "resource.first_byte_duration";
    /**
     * Despite its place among the resource keys, this value starts with view. and so belongs to
     * the view group.
     */
    public static final String viewSnapshots = "view.snapshots";
    public static final String resourceType = "resource.type";
    public static final String resourceUrl = "resource.url";
    public static final String resourceName = "resource.name";

    public static final String resourceDomain = "resource.domain";
    public static final String resourceMethod = "resource.method";
    public static final String resourceMessage = "resource.message";
    public static final String resourceSize = "resource.size";
    public static final String resourceSuccess = "resource.success";
    public static final String resourceStatusCode = "resource.status_code";
    public static final String resourceProviderType = "resource.provider_type";
    public static final String resourceTimingData = "resource.timing_data";
    public static final String resourceTraceData = "resource.trace_data";
    /**
     * resource.trace_id and resource.trace_data are distinct keys; neither is a prefix of the
     * other.
     */
    public static final String resourceTraceId = "resource.trace_id";
    public static final String resourceSnapshots = "resource.snapshots";
    /**
     * The trace header keys go four segments deep, with request or response as the second segment.
     */
    public static final String resourceRequestTraceHeader = "resource.request.trace.header";
    public static final String resourceResponseTraceHeader = "resource.response.trace.header";

    // URL
    public static final String urlFragment = "url.fragment";
    /**
     * Only two url.* keys exist: fragment and scheme.
     */
    public static final String urlScheme = "url.scheme";

    // View
    public static final String viewDomInteractive = "view.dom_interactive";
    public static final String viewDomContentLoaded = "view.dom_content_loaded";
    public static final String viewDomComplete = "view.dom_complete";
    public static final String viewLoadEvent = "view.load_event";
    public static final String viewFirstPaint = "view.first_paint";
    public static final String viewFirstContentfulPaint = "view.first_contentful_paint";
    public static final String viewFirstInputTime = "view.first_input_time";
    public static final String viewFirstInputDelay = "view.first_input_delay";
    public static final String viewCumulativeLayoutShift = "view.cumulative_layout_shift";
    public static final String viewId = "view.id";
    /**
     * view.type and view.view_type are two different keys; pick the constant whose exact string is
     * meant.
     */
    public static final String viewType = "view.type";
    public static final String viewViewType = "view.view_type";
    public static final String viewName = "view.name";
    public static final String viewUrl = "view.url";
    public static final String viewReferrer = "view.referrer";
    public static final String viewLoadingType = "view.loading_type";
    public static final String viewTimeSpent = "view.time_spent";
    /**
     * The three records keys share view.records_ as a common prefix.
     */
    public static final String viewRecordsEnd = "view.records_end";
    public static final String viewRecordsIndex = "view.records_index";
    public static final String viewRecordsCount = "view.records_count";
    public static final String viewHasFullSnapshot = "view.has_full_snapshot";

    // Session
    public static final String sessionId = "session.id";
    public static final String sessionPreviousId = "session.previous_id";
    /**
     * applicationId maps to app.id, not application.id; only applicationState and
     * applicationDuration use the application. prefix.
     */
    public static final String applicationId = "app.id";
    public static final String appName = "app.name";
    public static final String appVersion = "app.version";
    public static final String appChannel = "app.channel";
    /**
     * workspace has no group prefix, so it is a top-level key.
     */
    public static final String workspace = "workspace";
    public static final String appType = "app.type";
    public static final String appPackage = "app.package";
    public static final String appFramework = "app.framework";
    public static final String appEnv = "app.env";
    public static final String appInForeground = "app.in_foreground";
    public static final String applicationState = "application.state";
    public static final String applicationDuration = "application.duration";

    /**
     * User keys start with the same word as userGroup.
     */
    public static final String userId = "user.id";
    public static final String userName = "user.name";
    public static final String userTags = "user.tags";

    /**
     * These three keys use their own screen. and start. prefixes, outside the app and view groups.
     */
    public static final String screenIsCustom = "screen.is_custom";
    public static final String startIsSlow = "start.is_slow";
    public static final String startIsFirst = "start.is_first";

    // Log
    public static final String logStack = "log.stack";
    /**
     * logEntryType's value is log.type, so the constant name and the key differ.
     */
    public static final String logContent = "log.content";
    public static final String logEntryType = "log.type";
    public static final String logLevel = "log.level";

    // Custom
    public static final String customType = "custom.type";
    /**
     * Custom keys include their own log level and content, separate from log.level and log.content
     * above.
     */
    public static final String customName = "custom.name";
    public static final String customValue = "custom.value";
    public static final String customGroup = "custom.group";
    public static final String customSnapshots = "custom.snapshots";
    public static final String customParentType = "custom.parent_type";
    public static final String customProperties = "custom.properties";
    public static final String customLogLevel = "custom.log_level";
    public static final String customLogContent = "custom.log_content";

    // longTask
    public static final String longtaskSource = "longtask.source";
    /**
     * These use lowercase longtask., while RumConstants.typeLongTask is longTask; the strings
     * differ by case.
     */
    public static final String longtaskStack = "longtask.stack";
    public static final String longtaskBinaryImages = "longtask.binary_images";
    public static final String longtaskType = "longtask.type";
    public static final String longtaskMessage = "longtask.message";
    public static final String longtaskSnapshots = "longtask.snapshots";

    // perf
    public static final String memorySize = "memory.size";
    /**
     * The perf keys split into memory.* and process.*, with the utilization keys three segments
     * deep.
     */
    public static final String memoryFree = "memory.free";
    public static final String memoryLow = "memory.low";
    public static final String processCpuUtilization = "process.cpu.utilization";
    public static final String processMemoryUtilization = "process.memory.utilization";

    // thread
    public static final String threadName = "thread.name";
    /**
     * thread.name and thread.method form the whole thread group.
     */
    public static final String threadMethod = "thread.method";

    // device
    public static final String deviceId = "device.id";
    /**
     * Pairs that look alike are separate keys: device.arch and device.architecture, device.locale
     * and device.locales.
     */
    public static final String deviceName = "device.name";
    public static final String deviceModel = "device.model";
    public static final String deviceType = "device.type";
    public static final String deviceBrand = "device.brand";
    public static final String deviceArch = "device.arch";
    public static final String deviceTimezone = "device.timezone";
    public static final String deviceLocales = "device.locales";
    public static final String deviceLocale = "device.locale";
    public static final String deviceSimulator = "device.simulator";
    public static final String deviceOrientation = "device.orientation";
    public static final String deviceScreenDensity = "device.screen_density";
    public static final String deviceScreenDpi = "device.screen_dpi";
    /**
     * The screen resolution key is abbreviated to device.sr.
     */
    public static final String deviceScreenResolution = "device.sr";
    public static final String deviceCpuDescription = "device.cpu_description";
    public static final String deviceProcessorCount = "device.processor_count";
    public static final String deviceProcessorFrequency = "device.processor_frequency";
    public static final String deviceChipset = "device.chipset";
    public static final String deviceArchitecture = "device.architecture";
    public static final String deviceBrightnessLevel = "device.brightness_level";
    public static final String devicePowerSavingMode = "device.power_saving_mode";

    // battery
    public static final String batteryLevel = "battery.level";
    public static final String batteryCharging = "battery.charging";
    public static final String batteryTemperature = "battery.temperature";

    // storage
    public static final String storageSize = "storage.size";
    public static final String storageFree = "storage.free";

    // os
    public static final String osName = "os";
    /**
     * osName is the bare word os, which is also the first segment of every other os.* key.
     */
    public static final String osVersion = "os.version";
    public static final String osType = "os.type";
    public static final String osVersionMajor = "os.version_major";
    public static final String osBuildId = "os.build_id";
    public static final String osKernelVersion = "os.kernel_version";
    public static final String osUserAgent = "os.user_agent";
    public static final String osContainer = "os.container";
    public static final String osContainerVersion = "os.container_version";
    public static final String osRooted = "os.rooted";
    public static final String osDescription = "os.description";
    /**
     * Exception keys begin here, still under the os heading, but their values use the exception.
     * prefix.
     */
    public static final String exceptionEscaped = "exception.escaped";
    public static final String exceptionType = "exception.type";
    public static final String exceptionMessage = "exception.message";
    public static final String exceptionSubtype = "exception.subtype";
    public static final String exceptionStack = "exception.stack";
    public static final String exceptionCausedBy = "exception.caused_by";
    public static final String exceptionBinaryImages = "exception.binary_images";
    public static final String exceptionThreadId = "exception.thread_id";

    public static final String exceptionFile = "exception.file";
    public static final String exceptionLine = "exception.line";
    public static final String exceptionColumn = "exception.column";

    public static final String exceptionSource = "exception.source";

    public static final String exceptionName = "exception.name";
    /**
     * Six groups each have their own *.snapshots key: action, view, resource, custom, longtask and
     * exception.
     */
    public static final String exceptionSnapshots = "exception.snapshots";
    // power
    public static final String signalStrength = "signal.strength";

    // android
    public static final String androidApiLevel = "android.os.api_level";

    // system
    public static final String systemUptime = "system.uptime";
    /**
     * These system keys share the system. prefix with the uptime key above; the memory and disk
     * ones go three segments deep.
     */
    public static final String systemLanguage = "system.language";
    public static final String systemMemoryLimit = "system.memory.limit";
    public static final String systemMemoryUtilization = "system.memory.utilization";
    public static final String systemDiskLimit = "system.disk.limit";
    public static final String systemCpuUtilization = "system.cpu.utilization";
    public static final String systemBattery = "system.battery";

    // Network
    public static final String networkConnectivityStatus = "network.connectivity_status";
    public static final String networkConnectivityInterfaces = "network.connectivity_interfaces";
    /**
     * network.signal_strength differs from signal.strength declared above; they are two separate
     * keys.
     */
    public static final String networkSignalStrength = "network.signal_strength";
    public static final String networkSupportsIpv6 = "network.supports_ipv6";
    public static final String networkIsExpensive = "network.is_expensive";
    public static final String networkIsConstrained = "network.is_constrained";
    /**
     * netModel and netIp use net., not network., so they fall under the bare net group key.
     */
    public static final String netModel = "net.model";
    public static final String netIp = "net.ip";

    // 协议
    public static final String httpRequestMethodOriginal = "http.request.method_original";
    /**
     * httpRequestMethodOriginal is the only http.* key here.
     */
    public static final String networkProtocolName = "network.protocol.name";

    // 采样
    public static final String lastViewSampled = "last_view_sampled";
    /**
     * The sampling keys are single flat names with no dot.
     */
    public static final String lastNativeCrashModuleSampled = "last_native_crash_module_sampled";

    // 上报日志字段
    public static final String contextKey = "context";
    /**
     * timesKey and timesCount below hold the same string, times, so either constant names the same
     * field.
     */
    public static final String timesKey = "times";
    public static final String timestampKey = "timestamp";
    // 协议版本字段名
    public static final String protocolVersionKey = "alr.protocol.version";
    // 针对SDK内部的CRASH
    public static final String sdkCrashInternalKey = "alr.sdk_crash_internal";
    // 上报日志的 sampled 字段
    public static final String rumSampled = "rum.sampled";
    public static final String timesCount = "times";
    /**
     * versionKey is the short name _v, unrelated to protocolVersionKey's alr.protocol.version.
     */
    public static final String versionKey = "_v";

    // 通用字段
    public static final String eventType = "event_type";
    public static final String eventId = "event_id";
    public static final String serviceId = "service_id";
    /**
     * These are platform values rather than keys: android equals the default of Options.platform,
     * while flutter here is lowercase and RumConstants.platformFlutter is Flutter.
     */
    public static final String platformAndroid = "android";
    public static final String platformFlutter = "flutter";
    public static final String platformUnity = "unity";
    /**
     * reactnative differs from RumConstants.platformRn, which is RN.
     */
    public static final String platformReactNative = "reactnative";


}
