package com.tordenix.rum.android.sdk.settings;

/**
 * Global SDK runtime settings.
 */
public class SdkSettings {
    /**
     * Static fields hold the state; the singleton instance carries none of it.
     */
    public static boolean enabled = true;
    public static String appId;
    public static String appVersion;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SdkSettings.enabled = enabled;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        SdkSettings.appId = appId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        SdkSettings.appVersion = appVersion;
    }

    /**
     * The nested holder creates the instance lazily on first getInstance call.
     */
    public static class Holder {
        public static final SdkSettings INSTANCE = new SdkSettings();

        public static SdkSettings getInstance() {
            return INSTANCE;
        }
    }

    public SdkSettings() {
    }

    public static SdkSettings getInstance() {
        return Holder.getInstance();
    }
}
