/*
 * Static helpers for screen metrics, unit conversion and device and app details. Screen values are
 * read once from the application's display metrics by init() and cached in static fields. Each
 * getter calls validate() first, which runs init() while the width is still zero. If the
 * application object is not yet available, init() leaves every field at zero, so the next getter
 * call tries again. Memory size and device id are cached on first successful read.
 */
package com.dormelor.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;

public class DeviceInfo {

    public static int SDK_INT = Build.VERSION.SDK_INT;
    private static int screenWidth;
    private static int screenHeight;
    public static int screenDip;
    public static float scaledDensity;
    private static float density;

    /**
     * Cached after the first non-null read of "guid" from SpHelper; while that read returns null,
     * each call reads again.
     */
    private static String deviceId;


    public static String getDeviceId(){
        if (deviceId == null) {
            deviceId = SpHelper.getInstance().getStringValue("guid");
        }
        return deviceId;
    }

    public static String getPackageName() {
        return "com.norvidor.quadano";
    }


    public static int getScreenHeight() {
        validate();
        return screenHeight;
    }

    public static int getScreenWidth() {
        validate();
        return screenWidth;
    }

    /**
     * A zero width is the "not loaded" marker, so a device reporting zero width would re-run
     * init() on every call.
     */
    private static void validate() {
        if (screenWidth == 0) {
            DeviceInfo.init();
        }
    }

    public static float getDensity() {
        validate();
        return density;
    }

    /**
     * Reads the lowest byte first, so 0x0100A8C0 becomes 192.168.0.1.
     */
    public static String ip(long ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static float getScreenDip() {
        validate();
        return screenDip;
    }

    public static int dp2px(float dp) {
        validate();
        // Truncates, unlike dip2px, which rounds: at density 2.625, 1dp gives 2 here but 3 from
        // dip2px.
        return (int) (dp * density);
    }

    public static void init() {
        if (AuxApp.getApp() == null) {
            return;
        }
        DisplayMetrics displayMetrics = AuxApp.getApp().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        // Screen width in dp, truncated: 1080 px at density 2.625 gives 411.
        screenDip = (int) (screenWidth / density);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDensity() + 0.5f);
    }

    public static int sp2px(float spValue) {
        // Skips validate() and the cached density, reading the metrics on every call; the result
        // is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, AuxApp.getApp().getResources().getDisplayMetrics());
    }

    public static String getDeviceInfo() {
        String device = "";
        device += Build.BRAND + "";
        device += "," + Build.MODEL;
        return device;
    }

    private static long systeTotalMemorySize;

    public static long getSysteTotalMemorySize() {
        if(systeTotalMemorySize == 0){
            ActivityManager activityManager = (ActivityManager) AuxApp.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            // totalMem is in bytes; integer division gives whole MiB, and a nonzero result is kept
            // for later calls.
            systeTotalMemorySize = mi.totalMem / (1024 * 1024);
        }
        return systeTotalMemorySize;
    }


    public static String getVername() {
        String pckName = AuxApp.getApp().getPackageName();
        String version;
        try {
            PackageManager manager = AuxApp.getApp().getPackageManager();
            PackageInfo info = manager.getPackageInfo(pckName, 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be installed, so a lookup failure is raised as
            // an error rather than returned.
            throw new AssertionError(e);
        }
        return version;
    }

    public static int getVerCode() {
        int versionCode;
        String pckName = AuxApp.getApp().getPackageName();
        try {
            PackageManager manager = AuxApp.getApp().getPackageManager();
            PackageInfo info = manager.getPackageInfo(pckName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return versionCode;
    }
}
