package com.tordenix.rum.android.sdk.settings;

/**
 * Global SDK runtime settings.
 */
public class SdkSettings {
    /**
     * Plain static fields with no synchronization. They default to sampled, so shouldSampleEvent
     * passes this check until setViewSampled(false) is called.
     */
    public static boolean viewSampled = true;
    public static String viewId;
    public static String viewName;

    public static boolean isViewSampled() {
        return viewSampled;
    }

    public static void setViewSampled(boolean viewSampled) {
        SdkSettings.viewSampled = viewSampled;
    }

    public static String getViewId() {
        return viewId;
    }

    public static void setViewId(String viewId) {
        SdkSettings.viewId = viewId;
    }

    public static String getViewName() {
        return viewName;
    }

    public static void setViewName(String viewName) {
        SdkSettings.viewName = viewName;
    }

    /**
     * The holder class creates INSTANCE when getInstance first touches it. The instance has no
     * fields of its own; all settings are static.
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
