/*
 * Collects device facts once, when the shared instance is created, so later callers reuse the same
 * values instead of querying the system again. The constructor fills two records: ViewMetrics with
 * OS, battery, memory, storage and locale figures, and ReplaySessionInfo with the device ID,
 * hardware names, ABI and screen resolution. The device ID comes from the installation ID file
 * through Installation. If that call throws or returns an empty ID, a static in-memory ID is used
 * instead. Only deviceId can change afterwards, through setDeviceId.
 */
package com.tordenix.rum.android.sdk.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.model.ReplaySessionInfo;
import com.tordenix.rum.android.sdk.model.ViewMetrics;
import com.tordenix.rum.android.sdk.util.ContextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 设备信息收集器 (V2)
 * <p>
 * 在创建时收集设备信息，避免运行时重复收集:
 * <ul>
 *     <li><b>ViewMetrics deviceStats</b>: 静态设备字段</li>
 *     <li><b>ReplaySessionInfo deviceDetails</b>: 设备标识与硬件信息</li>
 * </ul>
 * <p>
 * 设备 ID 优先读取 {@link Installation} 的安装 ID，失败时使用内存中的 fallback ID。
 */
public class DeviceInfo2 {

    public static final String TAG = "DeviceInfo";

    /**
     * Every getInstance call returns this one object. The argument passed on later calls is
     * ignored.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DeviceInfo2 instance;

    /**
     * Assigned before the two build calls in the constructor, because both builders read it.
     */
    @NonNull public final Context context;

    @Nullable public final ViewMetrics deviceStats;

    @Nullable public final ReplaySessionInfo deviceDetails;

    // Fallback ID
    @Nullable public static volatile String fallbackId;

    public DeviceInfo2(@NonNull final Context context) {
        this.context = context;
        // The stats are built before the details, and nothing in the details depends on them. The
        // details step may block while Installation reads the ID file.
        this.deviceStats = buildDeviceStats();
        this.deviceDetails = buildDeviceDetails();
    }

    @NonNull
    public static DeviceInfo2 getInstance(@NonNull final Context context) {
        // Double-checked locking: the first check skips the lock once the instance exists. The
        // volatile field makes a fully built instance visible to other threads.
        if (DeviceInfo2.instance == null) {
            synchronized (DeviceInfo2.class) {
                if (DeviceInfo2.instance == null) {
                    // The instance is built from the context returned by
                    // ContextUtils.getApplicationContext2, not from the caller's context directly.
                    DeviceInfo2.instance = new DeviceInfo2(ContextUtils.getApplicationContext2(context));
                }
            }
        }
        return DeviceInfo2.instance;
    }

    @Nullable
    public final Intent batteryIntent() {
        // The receiver is null and the filter is ACTION_BATTERY_CHANGED. The returned Intent is
        // used only to read the battery extras, and it may be null.
        return ContextUtils.registerReceiverCompat(
                context,
                null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 获取动态设备详情
     *
     * @return ReplaySessionInfo 对象，不会返回 null
     */
    @NonNull
    public ReplaySessionInfo getDeviceDetails() {
        // Returns the record built once in the constructor. It is not rebuilt here, so only
        // deviceId can change, through setDeviceId.
        return deviceDetails;
    }

    @Nullable
    public final String getInstallationId() {
        try {
            final String installationId = Installation.getId(context);
            // A null or empty ID falls through to the local fallback, just as an exception does.
            if (installationId != null && !installationId.isEmpty()) {
                return installationId;
            }
        } catch (Throwable error) {
            Logger.logWarning(TAG, "Error getting installationId. %s", error.getMessage());
        }
        // Installation 已经处理了 fallback，这里再次检查
        return getFallbackId();
    }

    /**
     * 获取静态设备统计信息
     *
     * @return ViewMetrics 对象，不会返回 null
     */
    @NonNull
    public ViewMetrics getDeviceStats() {
        return deviceStats;
    }

    /**
     * 获取 fallback ID（确保永不为 null）
     *
     * @return fallback ID，不会返回 null
     */
    @NonNull
    public final String getFallbackId() {
        // This unlocked check is the fast path. The synchronized block below creates the ID at
        // most once, even when threads race.
        if (fallbackId != null && !fallbackId.isEmpty()) {
            return fallbackId;
        }
        synchronized (DeviceInfo2.class) {
            if (fallbackId == null || fallbackId.isEmpty()) {
                fallbackId = "device-fallback-" + java.util.UUID.randomUUID().toString();
            }
            return fallbackId;
        }
    }

    /**
     * 更新设备 ID
     * 只更新 deviceDetails 的 deviceId，保留其他字段
     *
     * @param deviceId 新的设备 ID
     */
    public void setDeviceId(@NonNull String deviceId) {
        // 只更新 deviceId，不重建整个对象
        deviceDetails.setDeviceId(deviceId);
    }

    /**
     * 构建静态设备统计信息
     * <p>
     * <b>字段含义</b>:
     * <ul>
     *     <li><b>width, height, top, zIndex, scrollOffset</b>: 初始值 -1</li>
     *     <li><b>batteryLevel</b>: 电池电量 (0-100)</li>
     *     <li><b>memorySize</b>: 设备内存大小</li>
     *     <li><b>storageSize</b>: 存储空间</li>
     *     <li><b>text, tooltip</b>: 空字符串</li>
     *     <li><b>osBuild</b>: Android 显示版本（Build.DISPLAY）</li>
     *     <li><b>osName</b>: 系统名称（固定为 "Android"）</li>
     *     <li><b>osVersion</b>: 系统版本号（如 7.1.2）</li>
     *     <li><b>apiLevel</b>: SDK 版本</li>
     *     <li><b>locale</b>: 语言环境 (Locale)</li>
     * </ul>
     *
     * @return 设备统计信息
     */
    @NonNull
    public ViewMetrics buildDeviceStats() {
        // The width, top, height, zIndex and scrollOffset fields are set to -1, and text and
        // tooltip to empty strings, so they carry fixed placeholder values.
        final ViewMetrics viewMetrics = new ViewMetrics();
        
        // 整数字段初始值为 -1
        viewMetrics.width = -1;
        viewMetrics.top = -1;
        viewMetrics.height = -1;
        viewMetrics.top = -1;

        // 电池电量
        final Intent battery = batteryIntent();
        if (battery != null) {
            // When no battery intent is available, batteryLevel keeps its default value.
            viewMetrics.batteryLevel = getBatteryLevel(battery);
        }

        viewMetrics.zIndex = -1;

        // When no memory info is available, memorySize becomes 0 rather than staying unset, unlike
        // storageSize.
        ActivityManager.MemoryInfo manager = ContextUtils.getMemoryInfo(context);
        viewMetrics.osName = "Android";
        viewMetrics.osVersion = Build.VERSION.RELEASE;
        viewMetrics.osBuild = Build.DISPLAY;
        viewMetrics.tooltip = "";
        viewMetrics.text = "";
        viewMetrics.apiLevel = Build.VERSION.SDK_INT;
        viewMetrics.scrollOffset = -1;
        if (null != manager) {
            viewMetrics.memorySize = manager.totalMem;
        } else {
            viewMetrics.memorySize = 0L;
        }
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null, for example when external storage is unavailable;
        // storageSize then stays unset.
        if (dir != null) {
            viewMetrics.storageSize = getTotalStorage(new StatFs(dir.getPath()));
        }

        viewMetrics.locale = Locale.getDefault().toString();
        return viewMetrics;
    }

    /**
     * 构建动态设备详情
     * <p>
     * <b>字段含义</b>:
     * <ul>
     *     <li><b>deviceId</b>: 设备唯一标识（installationId）</li>
     *     <li><b>manufacturer</b>: 设备厂商（manufacturer）</li>
     *     <li><b>device</b>: 设备名称（device）</li>
     *     <li><b>model</b>: 设备型号（model）</li>
     *     <li><b>abi</b>: CPU ABI</li>
     *     <li><b>resolution</b>: 屏幕尺寸 (宽度x高度)</li>
     * </ul>
     *
     * @return 设备详情
     */
    @NonNull
    public final ReplaySessionInfo buildDeviceDetails() {
        final ReplaySessionInfo info = new ReplaySessionInfo();

        info.deviceId = getInstallationId();
        info.manufacturer = Build.MANUFACTURER;
        info.device = Build.DEVICE;
        info.model = Build.MODEL;
        // Uses the first entry of SUPPORTED_ABIS, or the literal "Null" when the array is empty.
        final String[] abi = Build.SUPPORTED_ABIS;
        if (abi.length > 0) {
            info.abi = abi[0];
        } else {
            info.abi = "Null";
        }

        final DisplayMetrics dm = ContextUtils.getDisplayMetrics2(context);
        if (dm != null) {
            // Gives width by height in pixels, for example "1080x2400". If no display metrics are
            // available, resolution is left unset.
            info.resolution = String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels);
        }

        return info;
    }

    @Nullable
    public final Long getTotalStorage(StatFs statFs) {
        try {
            final long blockSize = statFs.getBlockSizeLong();
            final long availableBlocks = statFs.getBlockCountLong();
            // Total capacity is the block size times the total block count. For example, 4096
            // bytes times 1,000,000 blocks gives 4,096,000,000 bytes.
            return blockSize * availableBlocks;
        } catch (Throwable error) {
            Logger.logWarning(TAG,
                    "Error getting total internal storage amount. %s", error.getMessage());
        }

        return null;
    }

    @Nullable
    public static Float getBatteryLevel(Intent battery) {
        try {
            final int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            final int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The check for -1 means an extra that is missing from the intent yields null.
            if (level != -1 && scale != -1) {
                // The level is scaled to a 0–100 percentage. For example, level 45 with scale 100
                // gives 45.0, and level 1 with scale 2 gives 50.0.
                return (float) level / scale * 100;
            }

        } catch (Throwable error) {
            Logger.logWarning(TAG,
                    "Error getting device battery level. %s", error.getMessage());
        }

        return null;
    }
}
