/*
 * Keeps process-wide app metadata in public static fields, with setters and getters around them:
 * launch timestamp, version name and code, install time, debuggable flag, foreground flag, channel
 * and app name. Version name, version code and app name are lazy. The first getter call with a
 * Context reads PackageInfo or ApplicationInfo and caches the result, and reading one version
 * field also fills the other. Start time, install time and the debuggable flag keep the first
 * non-null value they receive and ignore later calls. Nothing is synchronized, so concurrent first
 * calls can each do the lookup and write.
 */
package com.tordenix.rum.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Application信息工具类
 * 提供应用版本、包名、安装时间等信息的获取方法
 */
public class PackageUtils2 {
    public static Long startNanos;
    public static String versionName;
    public static Integer versionCode;
    public static Long installTime;
    public static Boolean debuggable;
    /**
     * A primitive, so it reads false until setInForeground is called.
     */
    public static boolean inForeground;
    public static String channelName;
    public static String appName;

    /**
     * 设置应用是否可调试（仅首次生效）
     *
     * @param d 是否可调试
     */
    public static void setDebuggableOnce(Boolean d) {
        // A null argument leaves the field null, so a later call can still set it; only the first
        // non-null value is kept.
        if(debuggable != null) return;
        debuggable = d;
    }


    public static void setAppName(String appName) {
        PackageUtils2.appName = appName;
    }
    /**
     * 获取应用名称
     *
     * @param context 上下文
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        // A name set through setAppName takes precedence over the manifest label; an empty string
        // counts as unset.
        if (!TextUtils.isEmpty(appName)) return appName;

        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            // labelRes is tried first so the label is resolved for the current configuration; the
            // non-localized label string is the fallback.
            if (info.labelRes != 0) {
                appName = context.getString(info.labelRes);
                return appName;
            } else if (info.nonLocalizedLabel != null) {
                appName = info.nonLocalizedLabel.toString();
                return appName;
            } else {
                // The package-name fallback is returned but not cached, so each call repeats the
                // ApplicationInfo lookup.
                return context.getPackageName();
            }
        }
        return "";
    }

    /**
     * 根据 ApplicationInfo 的 FLAG_DEBUGGABLE 判断应用是否可调试
     */
    public static boolean isDebuggable(Context ctx) {
        try {
            ApplicationInfo info = ctx.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; a null context or any other
            // failure reads as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignore) {
            return false;
        }
    }
    /**
     * 设置版本名称
     *
     * @param versionName 版本名称
     */
    public static void setVersionName(String versionName) {
        PackageUtils2.versionName = versionName;
    }

    /**
     * 设置版本代码
     *
     * @param versionCode 版本代码
     */
    public static void setVersionCode(int versionCode) {
        PackageUtils2.versionCode = versionCode;
    }

    /**
     * 清除版本代码
     */
    public static void clearVersionCode() {
        PackageUtils2.versionCode = null;
    }

    /**
     * 设置启动时间
     *
     * @param startNanos 启动时间（纳秒）
     */
    public static void setStartNanos(Long startNanos) {
        PackageUtils2.startNanos = startNanos;
    }

    /**
     * 设置渠道名称
     *
     * @param channelName 渠道名称
     */
    public static void setChannelName(String channelName) {
        PackageUtils2.channelName = channelName;
    }

    /**
     * 标记启动时间（仅首次生效）
     */
    public static void markStartNanos() {
        if(startNanos != null) return;

        setStartNanos(System.nanoTime());
    }

    /**
     * 设置安装时间（仅首次生效）
     *
     * @param d 安装时间
     */
    public static void setInstallTime(Long d) {
        if(installTime != null) return;

        installTime = d;
    }




    /**
     * 设置应用是否在前台
     *
     * @param inForeground 是否在前台
     */
    public static void setInForeground(boolean inForeground) {
        PackageUtils2.inForeground = inForeground;
    }

    /**
     * 获取启动时间
     *
     * @return 启动时间（纳秒）
     */
    public static Long getStartNanos() {
        return startNanos;
    }

    /**
     * 获取应用程序版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        // Only a non-empty cached name short-circuits. After a lookup, the name from PackageInfo
        // is returned, and it may be null; in that case the next call looks it up again.
        if(!TextUtils.isEmpty(versionName)) return versionName;

        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo != null) {
            // The version code is refreshed from the same PackageInfo, so one package-manager call
            // fills both fields.
            setVersionCode(packageInfo.versionCode);
            setVersionName(packageInfo.versionName);
        } else {
            return "";
        }

        return versionName;
    }

    /**
     * 获取应用程序版本代码
     *
     * @param context 上下文
     * @return 版本代码
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when PackageInfo cannot be read; 0 is not cached, so later calls retry.
        if(versionCode != null) return versionCode;

        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo != null) {
            setVersionName(packageInfo.versionName);
            setVersionCode(packageInfo.versionCode);
        } else {
            return 0;
        }

        return versionCode;
    }

    /**
     * 获取应用程序包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        // Not cached; each call queries the package manager.
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo != null ? packageInfo.packageName : "";
    }

    /**
     * 获取渠道名称
     *
     * @return 渠道名称
     */
    public static String getChannelName() {
        return channelName;
    }

    /**
     * 获取应用安装时间
     *
     * @return 安装时间
     */
    public static Long getInstallTime() {
        return installTime;
    }

    /**
     * 获取调试状态
     * @return 是否调试
     */
    public static Boolean getDebuggable() {
        return debuggable;
    }

    /**
     * 获取应用是否在前台
     *
     * @return 是否在前台
     */
    public static boolean isInForeground() {
        return inForeground;
    }

    /**
     * 获取包信息
     *
     * @param context 上下文
     * @return 包信息对象
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request only the basic fields, such as version name and code.
            // NameNotFoundException yields null, which the callers map to "" or 0.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            // 忽略未找到包的异常
        }
        return packageInfo;
    }




}
