/*
 * Finds the name of the running process and compares it with the application's declared process
 * name to tell whether code runs in the main process. getProcessName tries
 * Application.getProcessName on API 28+ first, then reads /proc/<pid>/cmdline. The first non-empty
 * result goes into the shared static cachedProcessName, so later calls skip both lookups.
 * isMainProcess passes the declared name, or the package name, to isCurrentProcess, which returns
 * false when the current name cannot be found.
 */
package com.tordenix.rum.android.sdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;

public final class ProcessUtils {

    /**
     * Stays null until a lookup succeeds, because failed lookups are not cached and are retried on
     * the next call.
     */
    public static String cachedProcessName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // 28+
        String processName = getApplicationProcessName();
        if (!TextUtils.isEmpty(processName)) {
            cachedProcessName = processName;
            return processName;
        }
        // parse /proc/<pid>/cmdline
        String fromProc = readProcessNameFromCmdline();
        if (!TextUtils.isEmpty(fromProc)) {
            cachedProcessName = fromProc;
            return fromProc;
        }

        return null;
    }

    /**
     * Uses the package name when ApplicationInfo has no processName set.
     */
    public static String getProcessNameOrPackage(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.processName)) {
            return applicationInfo.processName;
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        return isCurrentProcess(context, getProcessNameOrPackage(context));
    }

    public static boolean isCurrentProcess(Context context, String suffix) {
        if (context == null || TextUtils.isEmpty(suffix)) {
            return false;
        }
        String currentProcessName = getProcessName(context);
        if (TextUtils.isEmpty(currentProcessName)) {
            return false;
        }
        // This is an exact match, not a suffix match: "com.app" compared with a current name of
        // "com.app:push" returns false.
        return TextUtils.equals(suffix, currentProcessName);
    }

    /**
     * 解析cmdline来自读取对应进程的name
     */
    public static String readProcessNameFromCmdline() {
        int pid = android.os.Process.myPid();
        String cmdline = "/proc/" + pid + "/cmdline";
        // cmdline holds NUL-separated arguments with the process name first. If the open or read
        // fails, bytesRead stays 0, or becomes -1 for an empty file, and parseCString turns either
        // into null.
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(cmdline);
            bytesRead = fis.read(buffer);
        } catch (Exception e) {
            // ignore
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return parseCString(buffer, bytesRead);
    }

    /**
     * 解析C风格字符串（以null结尾）
     */
    public static String parseCString(byte[] bytes, int length) {
        if (bytes == null || length <= 0) {
            return null;
        }

        // 查找字符串结尾的null字符
        int limit = Math.min(length, bytes.length);
        int end = 0;
        // Stops at the first NUL so only the first argument is kept: bytes "com.app\0extra" with
        // length 13 give end 7 and the name "com.app".
        while (end < limit && bytes[end] != 0) {
            end++;
        }

        if (end <= 0) {
            return null;
        }

        // 构建字符串并trim空白字符
        String processName = new String(bytes, 0, end).trim();

        return TextUtils.isEmpty(processName) ? null : processName;
    }

    /**
     * 使用API 28+来获取进程名字
     */
    public static String getApplicationProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }


}
