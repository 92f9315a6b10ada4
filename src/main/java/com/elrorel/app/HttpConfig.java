package com.elrorel.app;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dormelor.utils.FineNetUtils;

/**
 * The cloud addresses the app talks to. They are a setting, not fixed in the code: the system
 * property "cloud.url" (set by the cloud stand-in, stubs/cloud/CloudStandIn, when it starts;
 * run alone with -Dcloud.port=8480 it serves the default below)
 * points every environment at the server on this machine; without it the default is this
 * machine's loopback name.
 */
public class HttpConfig {

    private static final String CONFIGURED_URL = withSlash(System.getProperty("cloud.url", "http://localhost:8480/app/"));

    public static String FORMAL_URL = CONFIGURED_URL;
    public static String PRE_FORMAL = CONFIGURED_URL;
    public static String UAT_URL = CONFIGURED_URL;
    public static String UAT_TEST_URL = CONFIGURED_URL;
    public static String VOICE_PRINT_URL = CONFIGURED_URL;

    /**
     * The address every Retrofit service is built with.
     */
    public static String BASE_URL = FORMAL_URL;

    /** The host of the app's config files (AuxService's absolute OSS addresses) and where the setting "config.url" sends them. */
    private static final String CONFIG_HOST = "https://saas-app.oss-cn-hangzhou.aliyuncs.com/";
    public static String CONFIG_URL = withSlash(System.getProperty("config.url", CONFIGURED_URL));

    public static boolean openHttpLog = Boolean.getBoolean("cloud.log");

    public static boolean isUAT() {
        return BASE_URL.equals(UAT_URL) && !UAT_URL.equals(FORMAL_URL);
    }

    /**
     * Points every address at the given server (used when the cloud stand-in starts).
     */
    public static void setServer(String url) {
        String u = withSlash(url);
        FORMAL_URL = PRE_FORMAL = UAT_URL = UAT_TEST_URL = VOICE_PRINT_URL = BASE_URL = CONFIG_URL = u;
    }

    /**
     * Runs the action on the main thread once the network is connected, checking every half
     * second; after timeoutMs it runs anyway, so a request is always made.
     */
    public static void doOnInternetAvailable(Runnable action, long timeoutMs) {
        Handler handler = new Handler(Looper.getMainLooper());
        long deadline = SystemClock.uptimeMillis() + timeoutMs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (FineNetUtils.isNetWorkConnected() || SystemClock.uptimeMillis() >= deadline) {
                    action.run();
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    /** A request for a config file goes to CONFIG_URL; any other request is left as it is. */
    public static okhttp3.Request configRequest(okhttp3.Request r) {
        String url = r.url().toString();
        return url.startsWith(CONFIG_HOST) ? r.newBuilder().url(CONFIG_URL + url.substring(CONFIG_HOST.length())).build() : r;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
