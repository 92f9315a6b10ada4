/*
 * Checks whether the app holds the INTERNET permission, and keeps one application Context for the
 * whole process. That Context is either set explicitly or looked up lazily on first use.
 */
package com.tordenix.rum.producer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static boolean checkInternetPermission(final Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(Manifest.permission.INTERNET, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static Context getContext() {
        if (context == null) {
            // Lazy fallback, used only while nothing is stored. A null result here is retried on
            // the next call.
            context = com.tordenix.rum.android.sdk.util.ContextUtils.getCurrentApplication();
        }
        return context;
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the caller's, and passing null clears it so
        // getContext falls back again.
        Utils.context = context != null ? context.getApplicationContext() : null;
    }
}
