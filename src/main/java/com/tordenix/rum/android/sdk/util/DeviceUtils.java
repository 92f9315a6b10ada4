package com.tordenix.rum.android.sdk.util;

import android.os.Build;

/**
 * Facts about the device for the app context.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * True on an emulator, judged from the build's fingerprint, model and hardware names.
     */
    public static Boolean isSimulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
