package com.tordenix.rum.android.sdk.context2;

import com.tordenix.rum.android.sdk.log.Logger;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用级别的环境上下文信息
 * <p>
 * 包含相对稳定的设备环境信息，不包含动态状态
 * <b>设计原则：</b>
 * <ul>
 *   <li>所有字段使用包装类型（Integer, Long, Float, Double, Boolean, String）以明确表示可空性</li>
 *   <li>null 值表示该字段当前不可用或未设置</li>
 *   <li>使用 getJsonCached() 获取缓存的 JSON 字符串，避免在稳定切片期间重复计算 JSON</li>
 *   <li>仅在 AppContext 真正变化时才重新计算 JSON</li>
 * </ul>
 * <p>
 * <b>字段分组：</b>
 * <ul>
 *   <li>screen - 屏幕相关信息（screenDensity, screenDpi, brightnessLevel, orientation）</li>
 *   <li>device - 设备硬件相关信息（locale, locales, timezone, powerSavingMode, chipset, processorCount, simulator, architecture）</li>
 *   <li>os - 操作系统相关信息（osVersionMajor, kernelVersion, rooted）</li>
 *   <li>battery - 电池相关信息（batteryLevel, batteryCharging, batteryTemperature）</li>
 *   <li>memory - 内存和存储相关信息（memorySize, memoryFree, memoryLow, storageSize, storageFree）</li>
 *   <li>network - 网络相关信息（connectivityStatus, connectivityInterfaces, signalStrength, supportsIpv6, expensive, constrained）</li>
 * </ul>
 * <p>
 * <b>线程安全性：</b>
 * <ul>
 *   <li>写入通过 volatile 字段完成，并递增版本号</li>
 *   <li>读取是线程安全的（通过 volatile 字段）</li>
 *   <li>缓存的 JSON 无效化是线程安全的（通过 AtomicLong 版本号）</li>
 * </ul>
 */
public class AppContext {
	/**
	 * Every setter writes its field first and then bumps version. A reader that sees the new
	 * version is therefore guaranteed to see that write too.
	 */
	public static final String TAG = "AppContext";

	// === screen 相关分组 ===
	public volatile Float screenDensity;
	public volatile Integer screenDpi;
	public volatile Float brightnessLevel;
	public volatile String orientation;

	// === device 相关分组 ===
	public volatile String locale;
	public volatile String locales;
	public volatile String timezone;
	public volatile Boolean powerSavingMode;
	public volatile String chipset;
	public volatile Integer processorCount;
	public volatile Double processorFrequency;
	public volatile String cpuDescription;
	public volatile String architecture;
	public volatile Boolean simulator;

	// === os 相关分组 ===
	public volatile String osVersionMajor;
	public volatile String kernelVersion;
	public volatile Boolean rooted;

	// === battery 相关分组 ===
	public volatile Float batteryLevel;
	public volatile Boolean batteryCharging;
	public volatile Float batteryTemperature;

	// === memory 相关分组 ===
	public volatile Long memorySize;
	public volatile Long memoryFree;
	public volatile Boolean memoryLow;
	public volatile Long storageSize;
	public volatile Long storageFree;

	// === network 相关分组 ===
	public volatile String connectivityStatus;
	public volatile String connectivityInterfaces;
	public volatile Integer signalStrength;
	public volatile Boolean supportsIpv6;
	public volatile Boolean expensive;
	public volatile Boolean constrained;

	// === JSON 缓存优化 ===
	public final AtomicLong version = new AtomicLong(0);
	/**
	 * Holds the last serialized JSON together with the version it was built from. It is replaced
	 * as a whole, never mutated.
	 */
	public volatile CacheEntry jsonCache;

	// ==================== Getter 方法 ====================

    /**
     * 获取屏幕密度
     *
     * @return 屏幕密度（dpi/160），null 表示未收集
     */
    public Float getScreenDensity() {
        return screenDensity;
    }

    /**
     * 获取屏幕DPI
     *
     * @return 屏幕 DPI，null 表示未收集
     */
    public Integer getScreenDpi() {
        return screenDpi;
    }

    /**
     * 获取亮度级别
     *
     * @return 亮度级别（0-1.0），null 表示未收集或不可用
     */
    public Float getBrightnessLevel() {
        return brightnessLevel;
    }

    /**
     * 获取屏幕方向
     *
     * @return "portrait"/"landscape"，null 表示未收集
     */
    public String getOrientation() {
        return orientation;
    }

    /**
     * 获取设备语言环境
     *
     * @return locale 字符串（如 "zh-Hans-CN"），null 表示未收集
     */
    public String getLocale() {
        return locale;
    }

    /**
     * 获取设备语言数组（JSON字符串）
     *
     * @return JSON 数组字符串（如 "[\"zh-CN\", \"en-US\"]"），null 表示未收集
     */
    public String getLocales() {
        return locales;
    }

    /**
     * 获取时间区
     *
     * @return 时间区（如 "Asia/Shanghai"），null 表示未收集
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * 获取省电模式状态
     *
     * @return true 表示启用省电模式，false 表示未启用，null 表示未收集或不可用
     */
    public Boolean getPowerSavingMode() {
        return powerSavingMode;
    }

    /**
     * 获取处理器信息
     *
     * @return 处理器信息（如 "arm64-v8a"），null 表示未收集
     */
    public String getChipset() {
        return chipset;
    }

    /**
     * 获取 CPU 核心数
     *
     * @return CPU 核心数，null 表示未收集
     */
    public Integer getProcessorCount() {
        return processorCount;
    }

    /**
     * 获取处理器频率
     *
     * @return 频率 (GHz)，null 表示未收集
     */
    public Double getProcessorFrequency() {
        return processorFrequency;
    }

    /**
     * 获取 CPU 描述
     *
     * @return CPU 描述，null 表示未收集
     */
    public String getCpuDescription() {
        return cpuDescription;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号（如 "Pixel 7"），null 表示未收集
     */
    public String getArchitecture() {
        return architecture;
    }

    /**
     * 获取是否为模拟器
     *
     * @return true 表示模拟器，false 表示真机，null 表示未收集
     */
    public Boolean getSimulator() {
        return simulator;
    }

    /**
     * 获取操作系统版本号（主版本）
     *
     * @return OS 版本号（主版本号，如 "14" 或 "11"），null 表示未收集
     */
    public String getOsVersionMajor() {
        return osVersionMajor;
    }

    /**
     * 获取内核版本号
     *
     * @return Kernel 版本号，null 表示未收集
     */
    public String getKernelVersion() {
        return kernelVersion;
    }

    /**
     * 获取设备是否被 root
     *
     * @return true 表示设备已 root，false 表示未 root，null 表示未收集或不可用
     */
    public Boolean getRooted() {
        return rooted;
    }

    /**
     * 获取电池电量百分比
     *
     * @return 电池电量（0-1.0），null 表示未收集或不可用
     */
    public Float getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * 获取电池是否充电
     *
     * @return true 表示充电中，false 表示未充电，null 表示未收集或不可用
     */
    public Boolean getBatteryCharging() {
        return batteryCharging;
    }

    /**
     * 获取电池温度
     *
     * @return 电池温度（摄氏度），null 表示未收集或不可用
     */
    public Float getBatteryTemperature() {
        return batteryTemperature;
    }

    /**
     * 获取系统总 RAM
     *
     * @return 系统总 RAM（单位：字节），null 表示未收集
     */
    public Long getMemorySize() {
        return memorySize;
    }

    /**
     * 获取可用 RAM
     *
     * @return 可用 RAM（单位：字节），null 表示未收集
     */
    public Long getMemoryFree() {
        return memoryFree;
    }

    /**
     * 获取内存是否处于低内存状态
     *
     * @return true 表示低内存，false 表示正常，null 表示未收集或不可用
     */
    public Boolean getMemoryLow() {
        return memoryLow;
    }

    /**
     * 获取存储空间总量
     *
     * @return 设备存储空间总量（单位：字节），null 表示未收集
     */
    public Long getStorageSize() {
        return storageSize;
    }

    /**
     * 获取存储空间可用容量
     *
     * @return 设备存储空间可用容量（单位：字节），null 表示未收集
     */
    public Long getStorageFree() {
        return storageFree;
    }

    /**
     * 获取网络连接状态
     *
     * @return 网络连接状态，null 表示未收集
     */
    public String getConnectivityStatus() {
        return connectivityStatus;
    }

    /**
     * 获取网络接口类型（JSON数组）
     *
     * @return JSON 数组字符串（如 "[\"WiFi\", \"Cellular\"]"），null 表示未收集
     */
    public String getConnectivityInterfaces() {
        return connectivityInterfaces;
    }

    /**
     * 获取信号强度
     *
     * @return dBm 值（如 -72），null 表示未收集或不可用
     */
    public Integer getSignalStrength() {
        return signalStrength;
    }

    /**
     * 获取网络接口是否支持 IPv6
     *
     * @return true 表示支持 IPv6，false 表示不支持，null 表示未收集或不可用
     */
    public Boolean getSupportsIpv6() {
        return supportsIpv6;
    }

    /**
     * 获取网络接口是否昂贵（蜂窝网络）
     *
     * @return true 表示网络昂贵（蜂窝），false 表示免费（WiFi），null 表示未收集或不可用
     */
    public Boolean isExpensive() {
        return expensive;
    }

    /**
     * 获取网络接口是否被限制
     *
     * @return true 表示网络被限制，false 表示未限制，null 表示未收集或不可用
     */
    public Boolean getConstrained() {
        return constrained;
    }

    // ==================== Setter 方法 ====================

    /**
     * 设置屏幕密度
     *
     * @param value 屏幕密度（dpi/160），可为 null
     */
    public void setScreenDensity(Float value) {
        this.screenDensity = value;
        // The version is bumped even when the value is unchanged, so any setter call invalidates
        // the JSON cache. The same applies to every setter below.
        version.incrementAndGet();
    }

    /**
     * 设置屏幕DPI
     *
     * @param value 屏幕 DPI，可为 null
     */
    public void setScreenDpi(Integer value) {
        this.screenDpi = value;
        version.incrementAndGet();
    }

    /**
     * 设置亮度级别
     *
     * @param value 亮度级别（0-1.0），可为 null
     */
    public void setBrightnessLevel(Float value) {
        this.brightnessLevel = value;
        version.incrementAndGet();
    }

    /**
     * 设置屏幕方向
     *
     * @param value "portrait"/"landscape"，可为 null
     */
    public void setOrientation(String value) {
        this.orientation = value;
        version.incrementAndGet();
    }

    /**
     * 设置设备语言环境
     *
     * @param value locale 字符串（如 "zh-Hans-CN"），可为 null
     */
    public void setLocale(String value) {
        this.locale = value;
        version.incrementAndGet();
    }

    /**
     * 设置设备语言数组（JSON字符串）
     *
     * @param value JSON 数组字符串（如 "[\"zh-CN\", \"en-US\"]"），可为 null
     */
    public void setLocales(String value) {
        this.locales = value;
        version.incrementAndGet();
    }

    /**
     * 设置时间区
     *
     * @param value 时间区（如 "Asia/Shanghai"），可为 null
     */
    public void setTimezone(String value) {
        this.timezone = value;
        version.incrementAndGet();
    }

    /**
     * 设置省电模式状态
     *
     * @param value true 表示启用省电模式，false 表示未启用，可为 null
     */
    public void setPowerSavingMode(Boolean value) {
        this.powerSavingMode = value;
        version.incrementAndGet();
    }

    /**
     * 设置处理器信息
     *
     * @param value 处理器信息（如 "arm64-v8a"），可为 null
     */
    public void setChipset(String value) {
        this.chipset = value;
        version.incrementAndGet();
    }

    /**
     * 设置 CPU 核心数
     *
     * @param value CPU 核心数，可为 null
     */
    public void setProcessorCount(Integer value) {
        this.processorCount = value;
        version.incrementAndGet();
    }

    /**
     * 设置处理器频率
     *
     * @param value 频率 (GHz)，可为 null
     */
    public void setProcessorFrequency(Double value) {
        this.processorFrequency = value;
        version.incrementAndGet();
    }

    /**
     * 设置 CPU 描述
     *
     * @param value CPU 描述，可为 null
     */
    public void setCpuDescription(String value) {
        this.cpuDescription = value;
        version.incrementAndGet();
    }

    /**
     * 设置设备型号
     *
     * @param value 设备型号（如 "Pixel 7"），可为 null
     */
    public void setArchitecture(String value) {
        this.architecture = value;
        version.incrementAndGet();
    }

    /**
     * 设置是否为模拟器
     *
     * @param value true 表示模拟器，false 表示真机，可为 null
     */
    public void setSimulator(Boolean value) {
        this.simulator = value;
        version.incrementAndGet();
    }

    /**
     * 设置操作系统版本号（主版本）
     *
     * @param value OS 版本号（如 "14" 或 "11.0"），可为 null
     */
    public void setOsVersionMajor(String value) {
        this.osVersionMajor = value;
        version.incrementAndGet();
    }

    /**
     * 设置内核版本号
     *
     * @param value Kernel 版本号，可为 null
     */
    public void setKernelVersion(String value) {
        this.kernelVersion = value;
        version.incrementAndGet();
    }

    /**
     * 设置设备是否被 root
     *
     * @param value true 表示设备已 root，false 表示未 root，可为 null
     */
    public void setRooted(Boolean value) {
        this.rooted = value;
        version.incrementAndGet();
    }

    /**
     * 设置电池电量百分比
     *
     * @param value 电池电量（0-1.0），可为 null
     */
    public void setBatteryLevel(Float value) {
        this.batteryLevel = value;
        version.incrementAndGet();
    }

    /**
     * 设置电池是否充电
     *
     * @param value true 表示充电中，false 表示未充电，可为 null
     */
    public void setBatteryCharging(Boolean value) {
        this.batteryCharging = value;
        version.incrementAndGet();
    }

    /**
     * 设置电池温度
     *
     * @param value 电池温度（摄氏度），可为 null
     */
    public void setBatteryTemperature(Float value) {
        this.batteryTemperature = value;
        version.incrementAndGet();
    }

    /**
     * 设置系统总 RAM
     *
     * @param value 系统总 RAM（单位：字节），可为 null
     */
    public void setMemorySize(Long value) {
        this.memorySize = value;
        version.incrementAndGet();
    }

    /**
     * 设置可用 RAM
     *
     * @param value 可用 RAM（单位：字节），可为 null
     */
    public void setMemoryFree(Long value) {
        this.memoryFree = value;
        version.incrementAndGet();
    }

    /**
     * 设置内存是否处于低内存状态
     *
     * @param value true 表示低内存，false 表示正常，可为 null
     */
    public void setMemoryLow(Boolean value) {
        this.memoryLow = value;
        version.incrementAndGet();
    }

    /**
     * 设置存储空间总量
     *
     * @param value 设备存储空间总量（单位：字节），可为 null
     */
    public void setStorageSize(Long value) {
        this.storageSize = value;
        version.incrementAndGet();
    }

    /**
     * 设置存储空间可用容量
     *
     * @param value 设备存储空间可用容量（单位：字节），可为 null
     */
    public void setStorageFree(Long value) {
        this.storageFree = value;
        version.incrementAndGet();
    }

    /**
     * 设置网络连接状态
     *
     * @param value 网络连接状态，可为 null
     */
    public void setConnectivityStatus(String value) {
        this.connectivityStatus = value;
        version.incrementAndGet();
    }

    /**
     * 设置网络接口类型（JSON数组）
     *
     * @param value JSON 数组字符串（如 "[\"WiFi\", \"Cellular\"]"），可为 null
     */
    public void setConnectivityInterfaces(String value) {
        this.connectivityInterfaces = value;
        version.incrementAndGet();
    }

    /**
     * 设置信号强度
     *
     * @param value dBm 值（如 -72），可为 null
     */
    public void setSignalStrength(Integer value) {
        this.signalStrength = value;
        version.incrementAndGet();
    }

    /**
     * 设置网络接口是否支持 IPv6
     *
     * @param value true 表示支持 IPv6，false 表示不支持，可为 null
     */
    public void setSupportsIpv6(Boolean value) {
        this.supportsIpv6 = value;
        version.incrementAndGet();
    }

    /**
     * 设置网络接口是否昂贵（蜂窝网络）
     *
     * @param value true 表示网络昂贵（蜂窝），false 表示免费（WiFi），可为 null
     */
    public void setExpensive(Boolean value) {
        this.expensive = value;
        version.incrementAndGet();
    }

    /**
     * 设置网络接口是否被限制
     *
     * @param value true 表示网络被限制，false 表示未限制，可为 null
     */
    public void setConstrained(Boolean value) {
        this.constrained = value;
        version.incrementAndGet();
    }

    // ==================== JSON 缓存优化 ====================

    /**
     * 获取 AppContext 的 JSON 字符串表示（带缓存）
     *
     * <b>缓存策略：</b>
     * <ul>
     *     <li>仅在 AppContext 真正变化时才重新计算 JSON</li>
     *     <li>在多次调用之间缓存 JSON 字符串，避免重复计算</li>
     *     <li>当 AppContext 数据变化时，版本号增加，下次调用时重新计算 JSON</li>
     *   </ul>
     * <b>使用场景：</b>
     * <ul>
     *   <li>任何需要重复序列化 AppContext 的场景</li>
     * </ul>
     * <b>线程安全性：</b>
     * <ul>
     *   <li>使用 AtomicLong 版本号检测变化</li>
     *   <li>CacheEntry 是不可变的，可以安全地在线程间共享</li>
     *   <li>null 值处理：所有 null 字段在 toJson() 中被跳过</li>
     * </ul>
     *
     * @return 缓存的 JSON 字符串
     */
    public String getJsonCached() {
        // Fast path without locking: the cached string is reused only while no setter has run
        // since it was built.
        long currentVersion = version.get();
        CacheEntry cache = jsonCache;
        if (cache != null && cache.version == currentVersion) {
            return cache.json;
        }
        synchronized (this) {
            // Re-checked under the lock so concurrent callers do not serialize the same version
            // twice.
            currentVersion = version.get();
            cache = jsonCache;
            if (cache != null && cache.version == currentVersion) {
                return cache.json;
            }
            // The version is read before toJson runs. If a setter runs during serialization, the
            // entry is tagged with the older version and gets rebuilt on the next call, so stale
            // JSON is never kept as current.
            String json = toJson();
            // A failed serialization caches "{}" for this version until the next setter call.
            jsonCache = new CacheEntry(currentVersion, json);
            return json;
        }
    }

    /**
     * 缓存条目
     * <b>设计说明：</b>
     * <ul>
     *   <li>不可变类，可以安全地在线程间共享</li>
     *   <li> 包含版本号和对应的 JSON 字符串</li>
     *   <li>版本号用于检测 AppContext 是否已变化</li>
     * </ul>
     */
    public static final class CacheEntry {
        /**
         * Version of the field state this JSON was built from; it is compared with the live
         * counter.
         */
        public final long version;
        public final String json;

        public CacheEntry(long version, String json) {
            this.version = version;
            this.json = json;
        }
    }

    /**
     * 将 AppContext 序列化为 JSON 字符串
     * <b>设计说明：</b>
     * <ul>
     *   <li>跳过所有 null 字段，不写入 JSON 对象</li>
     *   <li>使用 JSONObject API 进行序列化</li>
     *   <li>捕获 JSON 序列化异常，返回空对象 "{}"</li>
     * </ul>
     * <b>字段分组：</b>
     * <ul>
     *   <li>device - 设备环境信息</li>
     *   <li>os - 操作系统信息</li>
     *   <li>battery - 电池信息</li>
     *   <li>memory - 内存和存储信息</li>
     *   <li>network - 网络信息</li>
     * </ul>
     *
     * @return JSON 字符串，如果序列化失败则返回 "{}"
     */
    public final String toJson() {
        // Each field is read separately from its volatile, so one result can mix values from
        // before and after a concurrent update.
        try {
            // Only non-null fields are written, so an absent key means the value was not
            // collected.
            JSONObject json = new JSONObject();

            // screen 相关分组
            if (screenDensity != null) json.put("device.screen_density", screenDensity);
            if (screenDpi != null) json.put("device.screen_dpi", screenDpi);
            if (orientation != null) json.put("device.orientation", orientation);

            // device 相关分组
            if (simulator != null) json.put("device.simulator", simulator);
            if (chipset != null) json.put("device.chipset", chipset);
            if (processorCount != null) json.put("device.processor_count", processorCount);
            if (processorFrequency != null) json.put("device.processor_frequency", processorFrequency);
            if (cpuDescription != null) json.put("device.cpu_description", cpuDescription);
            if (architecture != null) json.put("device.architecture", architecture);
            if (locale != null) json.put("device.locale", locale);
            if (timezone != null) json.put("device.timezone", timezone);
            // locales is already a JSON array string, so it is emitted as a quoted string, not a
            // nested array. The same is true for connectivity_interfaces.
            if (locales != null) json.put("device.locales", locales);
            if (powerSavingMode != null) json.put("device.power_saving_mode", powerSavingMode);
            if (brightnessLevel != null) json.put("device.brightness_level", brightnessLevel);

            // os 相关分组
            if (osVersionMajor != null) json.put("os.version_major", osVersionMajor);
            if (kernelVersion != null) json.put("os.kernel_version", kernelVersion);
            if (rooted != null) json.put("os.rooted", rooted);

            // battery 相关分组
            if (batteryLevel != null) json.put("battery.level", batteryLevel);
            if (batteryCharging != null) json.put("battery.charging", batteryCharging);
            if (batteryTemperature != null) json.put("battery.temperature", batteryTemperature);

            // memory 相关分组
            if (memorySize != null) json.put("memory.size", memorySize);
            if (memoryFree != null) json.put("memory.free", memoryFree);
            if (memoryLow != null) json.put("memory.low", memoryLow);
            if (storageSize != null) json.put("storage.size", storageSize);
            if (storageFree != null) json.put("storage.free", storageFree);

            // network 相关分组
            if (connectivityStatus != null) json.put("network.connectivity_status", connectivityStatus);
            if (connectivityInterfaces != null) json.put("network.connectivity_interfaces", connectivityInterfaces);
            if (signalStrength != null) json.put("network.signal_strength", signalStrength);
            if (supportsIpv6 != null) json.put("network.supports_ipv6", supportsIpv6);
            // The keys gain an "is_" prefix that the field names lack; consumers depend on these
            // exact key strings.
            if (expensive != null) json.put("network.is_expensive", expensive);
            if (constrained != null) json.put("network.is_constrained", constrained);

            return json.toString();
        } catch (JSONException e) {
            Logger.logWarning(TAG, "Error serializing AppContext to JSON: %s", e.getMessage());
            // Serialization failure is reported only through the log; callers receive an empty
            // object, not an exception.
            return "{}";
        }
    }
}
