/*
 * Reports whether the device looks rooted by running four checks in order and stopping at the
 * first hit. The checks are test-keys in Build.TAGS, known su binary paths, known superuser app
 * paths, and a "which su" lookup. isRooted returns a boxed Boolean so that null can mean detection
 * itself threw, which is different from a definite false.
 */
package com.tordenix.rum.android.sdk.util;

import android.os.Build;

import com.tordenix.rum.android.sdk.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class RootChecker {
    public static final String TAG = "RootDetector";

    /**
     * Each path is only tested for existence, so any file or directory at one of these locations
     * counts as a hit.
     */
    public static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup",
            "/system/xbin/mu",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su"
    };

    /**
     * The list mixes APK files with app data directories, and File.exists returns true for either
     * kind.
     */
    public static final String[] SUPERUSER_APK_PATHS = {
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/system/app/SuperSU/SuperSU.apk",
            "/data/data/com.noshufou.android.su",
            "/data/data/eu.chainfire.supersu",
            "/data/data/com.topjohnwu.magisk"
    };

    /**
     * The cheap property and file checks run before checkWhichCommand, which may start up to three
     * processes. Callers must handle the null result.
     */
    public static Boolean isRooted() {
        try {
            // Build.TAGS包含test-keys
            if (hasTestKeys()) {
                return true;
            }

            // 可疑的su文件路径
            if (checkSuBinaries()) {
                return true;
            }

            // 是否安装了一些第三方Superuser的apk
            if (checkSuperuserApks()) {
                return true;
            }

            // 通过which su命令检测
            if (checkWhichCommand()) {
                return true;
            }

            return false;
        } catch (Throwable e) {
            // 捕获异常但不重复抛出
            Logger.logError(TAG, "Error detecting root: %s", e.getMessage());
            return null;
        }
    }


    public static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    public static boolean checkSuBinaries() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkSuperuserApks() {
        for (String path : SUPERUSER_APK_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkWhichCommand() {
        // 尝试通过which命令查找su
        String[] locations = {
                "/system/xbin/which",
                "/system/bin/which",
                "which"
        };

        // Absolute paths come first, then the bare name is resolved through PATH. A missing binary
        // makes start throw, and that counts as not found.
        for (String location : locations) {
            if (isSuFoundByCommand(location)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSuFoundByCommand(String whichCommand) {
        Process process = null;
        BufferedReader reader = null;

        try {
            ProcessBuilder processBuilder = new ProcessBuilder(whichCommand, "su");
            // Because stderr is merged into stdout, an error message printed by which also gives a
            // non-empty first line and counts as found.
            processBuilder.redirectErrorStream(true);
            process = processBuilder.start();

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only this first line decides the result. The loop after it drains any remaining
            // output before the reader is closed and the process destroyed.
            String line = reader.readLine();

            // 消耗完剩余输出
            while (reader.readLine() != null) {
            }

            // 如果第一行有输出，则认为找到了su
            if (line != null && !line.isEmpty()) {
                return true;
            }

            return false;
        } catch (Throwable e) {
            // 命令执行失败，通常表示su不存在
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    // 忽略
                }
            }
            if (process != null) {
                // destroy runs on every path, including a normal return.
                process.destroy();
            }
        }
    }

}
