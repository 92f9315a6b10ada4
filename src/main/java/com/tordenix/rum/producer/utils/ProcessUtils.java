/*
 * Works out the name of the running process and checks it against the app's main process name.
 * getCurrentProcessName first asks Application.getProcessName on API 28 and above. It then falls
 * back to reading /proc/<pid>/cmdline, whose bytes decodeProcessName turns into a name. The first
 * non-empty result is cached in a static field, so later calls skip both lookups.
 */
package com.tordenix.rum.producer.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;

public final class ProcessUtils {

    /**
     * Set only when a lookup returns a non-empty name, so a failed lookup is retried on the next
     * call.
     */
    private static String sProcessName;

    public static String decodeProcessName(byte[] bytes, int len) {
        if (bytes != null && len > 0) {
            // Clamps len to the buffer, e.g. len 2048 with a 1024-byte buffer scans only 1024
            // bytes.
            int actualLen = Math.min(len, bytes.length);
            int index = 0;
            // cmdline is NUL-terminated; take the part before the first zero byte
            while (index < actualLen && bytes[index] != 0) {
                index++;
            }
            // A leading zero byte leaves index at 0, meaning an empty name, so null is returned.
            if (index <= 0) {
                return null;
            }
            String processNameTmp = new String(bytes, 0, index);
            processNameTmp = processNameTmp.trim();

            if (!TextUtils.isEmpty(processNameTmp)) {
                return processNameTmp;
            }
        }
        return null;
    }

    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(sProcessName)) {
            //如果已经获得了当前进程名，直接返回变量值
            return sProcessName;
        }
        //获取当前进程名
        String processName = getProcessNameByApplication();
        if (!TextUtils.isEmpty(processName)) {
            sProcessName = processName;
            return sProcessName;
        }
        // Reached below API 28, or when the platform call returned an empty name.
        processName = getProcessNameViaLinuxFile();
        if (!TextUtils.isEmpty(processName)) {
            sProcessName = processName;
            return sProcessName;
        }
        return null;
    }

    private static String getMainProcessName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The manifest's application process name is the main process name; the package name is
        // used when it is unset.
        if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.processName)) {
            return applicationInfo.processName;
        }
        return context.getPackageName();
    }

    private static String getProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    private static String getProcessNameViaLinuxFile() {
        String path = "/proc/" + android.os.Process.myPid() + "/cmdline";
        int len;
        byte[] buffer = new byte[1024];
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // A single read of at most 1024 bytes. At end of file it returns -1, and on an
            // exception len is set to 0; both make decodeProcessName return null.
            len = in.read(buffer);
        } catch (Exception e) {
            len = 0;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ProcessUtils.decodeProcessName(buffer, len);
    }

    public static boolean isInProcess(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        final String currentProcessName = getCurrentProcessName(context);
        // If the current name cannot be found, the answer is false rather than a guess.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return TextUtils.equals(processName, currentProcessName);
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        return isInProcess(context, getMainProcessName(context));
    }
}
