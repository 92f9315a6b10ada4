/*
 * Reports whether AndroidX is present by trying to load one of its annotation classes. The answer
 * is cached in a static Boolean that clearCache resets to force a new probe.
 */
package com.tordenix.rum.android.sdk.compat;

import com.tordenix.rum.android.sdk.log.Logger;

public class AndroidXChecker {

    public static final String TAG = "AndroidXChecker";
    /**
     * Null means no check has run yet; any cached true or false is returned without probing again.
     */
    public static Boolean androidXAvailable = null;


    public static boolean isAndroidXAvailable() {
        if (androidXAvailable != null) {
            return androidXAvailable;
        }

        try {

            Class.forName("androidx.annotation.NonNull");

            androidXAvailable = true;
            Logger.logInfo(TAG, "AndroidX is available");
            return true;

        } catch (ClassNotFoundException e) {

            androidXAvailable = false;
            Logger.logWarning(TAG, "AndroidX is not available. SessionReplay requires AndroidX and will be disabled. " +
                    "Please migrate to AndroidX to use SessionReplay feature. " +
                    "See: https://developer.android.com/jetpack/androidx/migrate");
            return false;

        } catch (Throwable e) {
            androidXAvailable = false;
            Logger.logError(TAG, "Failed to check AndroidX availability: %s", e.getMessage());
            return false;
        }
    }

    public static void clearCache() {
        androidXAvailable = null;
    }
}
