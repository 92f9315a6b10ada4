/*
 * Checks whether this app's own process holds a permission. A null context counts as not granted.
 */
package com.tordenix.rum.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks against this process's pid and uid, so the answer concerns the app itself, not a
        // caller over IPC.
        return context != null && context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
