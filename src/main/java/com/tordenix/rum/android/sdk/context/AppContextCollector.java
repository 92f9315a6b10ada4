/*
 * Gathers a snapshot of device, display, locale, power, battery, memory, storage and network
 * attributes into one shared AppContext and keeps parts of it current afterwards. A process-wide
 * instance is created lazily by getInstance, whose constructor immediately starts a one-off
 * collection on a daemon background thread that opens a latch when it ends. getInfo and awaitReady
 * use that latch to wait, for a bounded time, for the first snapshot. startListeners and
 * stopListeners add and remove receivers and observers that rewrite single fields of the same
 * AppContext when the system reports a change. Memory, battery and network updates lock on the
 * AppContext while they write.
 */
package com.tordenix.rum.android.sdk.context;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tordenix.rum.android.sdk.context2.AppContext;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.util.ContextUtils;
import com.tordenix.rum.android.sdk.util.DeviceUtils;
import com.tordenix.rum.android.sdk.util.RootChecker;
import com.tordenix.rum.android.sdk.util.SafeReader;
import com.tordenix.rum.android.sdk.util.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Collects the application context: singleton instance management, initial collection on a
 * background thread, dynamic listeners and data access.
 */
public class AppContextCollector {
    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String LOG_TAG = "AppContextHelper";

    /**
     * Upper bound, in milliseconds, that awaitReady blocks on the initial collection before
     * returning the snapshot as it stands.
     */
    public static final long waitTimeoutMs = 1000L;

    /**
     * Volatile so the double-checked test in getInstance sees a fully constructed collector once
     * the reference is set.
     */
    public static volatile AppContextCollector instance;
    public final Context context;
    /**
     * Single AppContext shared by the background collection, the listener callbacks and callers of
     * getInfo and peekInfo; it is filled in place rather than replaced.
     */
    public final AppContext info;
    public volatile ExecutorService executor;
    /**
     * Count of one: startCollection's task lowers it exactly once, in its finally block, whether
     * collection succeeds or throws.
     */
    public final CountDownLatch initLatch = new CountDownLatch(1);
    // Dynamic receivers / listeners registered by startListeners() and removed by stopListeners().
    public volatile boolean listening = false;
    public BroadcastReceiver orientationReceiver;
    public BroadcastReceiver powerSaveReceiver;
    public ContentObserver brightnessObserver;
    public BroadcastReceiver batteryReceiver;
    public NetworkMonitor.Listener networkCallback;

    /**
     * Starts the asynchronous collection before the constructor returns, so the AppContext exists
     * and may already be filling by the time getInstance hands the collector out.
     */
    public AppContextCollector(Context context) {
        this.context = context;
        this.info = createInfo();
        startCollection();
    }

    public final AppContext createInfo() {
        AppContext info = new AppContext();
        return info;
    }

    /**
     * Only the first call's context is used; the collector built then is returned to every later
     * caller regardless of the context they pass.
     */
    public static AppContextCollector getInstance(Context ctx) {
        if (instance == null) {
            synchronized (AppContextCollector.class) {
                if (instance == null) {
                    instance = new AppContextCollector(ContextUtils.getApplicationContext2(ctx));
                }
            }
        }
        return instance;
    }

    /**
     * Check if the collector is ready.
     *
     * @return true if the collector is ready, false otherwise
     */
    public boolean isReady() {
        // Also true when the collection task ended with an exception, since the latch is lowered
        // in its finally block.
        return initLatch.getCount() == 0;
    }

    /**
     * Start initial collection in a background thread.
     */
    public final void startCollection() {
        // Daemon thread so the pending collection cannot keep the process alive; the name makes it
        // identifiable in thread dumps.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "rum-context-collector");
            t.setDaemon(true);
            return t;
        });
        // The whole collection runs as one task; any exception escaping collect is logged here, so
        // the fields set before the failure keep their values and the rest stay unset.
        executor.execute(() -> {
            try {
                collect(info);
                Logger.logInfo(LOG_TAG, "Async app context collection completed");
            } catch (Throwable t) {
                Logger.logWarning(LOG_TAG, "Error in async context collection: %s", t.getMessage());
            } finally {
                // Lowered in finally so awaitReady never waits the full timeout just because
                // collection failed.
                initLatch.countDown();
            }
        });
        // Called right after submitting: the queued task still runs, but the executor accepts no
        // more work and its thread ends once the task completes.
        executor.shutdown();
    }

    /**
     * Full context collection: display/device attributes + memory + storage + network.
     *
     * @param info the context to populate
     */
    public final void collect(AppContext info) {
        // Steps run in this order on the collector thread; most getters catch their own errors and
        // return null, so one unreadable attribute does not stop the others.
        DisplayMetrics dm = ContextUtils.getDisplayMetrics2(context);
        if (dm != null) {
            info.setScreenDensity(dm.density);
            info.setScreenDpi(dm.densityDpi);
        } else {
            // Explicit nulls make a missing DisplayMetrics distinguishable from a collection that
            // never ran.
            info.setScreenDensity(null);
            info.setScreenDpi(null);
        }
        info.setOrientation(getOrientation());
        info.setSimulator(DeviceUtils.isSimulator());
        info.setChipset(getChipset());
        info.setArchitecture(getArchitecture());
        info.setLocale(getLocale());
        info.setTimezone(getTimeZoneId());
        info.setLocales(getLocales2());
        info.setPowerSavingMode(isPowerSaveMode());
        info.setBrightnessLevel(getBrightness());
        info.setOsVersionMajor(getOsMajorVersion());
        // Reads the sticky battery broadcast once; later changes arrive through the battery
        // receiver registered in startListeners.
        collectBattery(info);
        info.setProcessorCount(SystemUtils.getProcessorCount());
        info.setProcessorFrequency(SystemUtils.getProcessorFrequency());
        info.setKernelVersion(getKernelVersion());
        info.setRooted(RootChecker.isRooted());
        // Memory and network run last and take the AppContext lock themselves, since the same
        // methods are reused by refreshMemoryInfo and the network listener.
        collectMemory(info);
        collectNetwork(info);
    }

    public final void collectMemory(AppContext info) {
        // Collect memory information
        synchronized (info) {
            ActivityManager.MemoryInfo memInfo = ContextUtils.getMemoryInfo(context);
            if (memInfo != null) {
                // totalMem and availMem are in bytes; lowMemory is the system's own low-memory
                // flag.
                info.setMemorySize(memInfo.totalMem);
                info.setMemoryFree(memInfo.availMem);
                info.setMemoryLow(memInfo.lowMemory);
            } else {
                info.setMemorySize(null);
                info.setMemoryFree(null);
                info.setMemoryLow(null);
            }
            // Collect storage information
            try {
                File storagePath = Environment.getExternalStorageDirectory();
                // If the external storage directory is absent, the storage fields are left at
                // their previous values.
                if (storagePath != null && storagePath.exists()) {
                    StatFs stat = new StatFs(storagePath.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    long totalBlocks = stat.getBlockCountLong();
                    long availableBlocks = stat.getAvailableBlocksLong();
                    // Byte totals are block count times block size, e.g. 1,000,000 blocks of 4096
                    // bytes gives 4,096,000,000 bytes; the long arithmetic keeps large volumes
                    // from overflowing.
                    info.setStorageSize(totalBlocks * blockSize);
                    info.setStorageFree(availableBlocks * blockSize);
                }
            } catch (Throwable t) {
                Logger.logWarning(LOG_TAG, "Error collecting storage info: %s", t.getMessage());
            }
        }
    }

    /**
     * Collect network attributes from the active network.
     */
    public final void collectNetwork(AppContext info) {
        // Called both from the initial collection and from the network listener, so any failure is
        // logged and swallowed rather than propagated to the NetworkMonitor caller.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            applyNetwork(info, cm);
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error collecting network info: %s", t.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    public final void applyLegacyNetwork(AppContext info, ConnectivityManager cm) {
        synchronized (info) {
            NetworkInfo active = cm.getActiveNetworkInfo();
            if (active == null || !active.isConnected()) {
                info.setConnectivityStatus("DISCONNECTED");
                return;
            }
            info.setConnectivityStatus("CONNECTED");
            String type;
            switch (active.getType()) {
                case android.net.ConnectivityManager.TYPE_WIFI:
                    type = "wifi";
                    info.setExpensive(false);
                    break;
                case android.net.ConnectivityManager.TYPE_MOBILE:
                    type = "cellular";
                    info.setExpensive(true);
                    break;
                case android.net.ConnectivityManager.TYPE_ETHERNET:
                    type = "ethernet";
                    info.setExpensive(false);
                    break;
                case android.net.ConnectivityManager.TYPE_BLUETOOTH:
                    type = "bluetooth";
                    info.setExpensive(false);
                    break;
                default:
                    type = "other";
                    info.setExpensive(false);
                    break;
            }
            info.setConnectivityInterfaces(type);
        }
    }

    public final void applyNetwork(AppContext info, ConnectivityManager cm) {
        // Read once before locking; used below to guard isActiveNetworkMetered, which requires API
        // 24.
        int apiLevel = Build.VERSION.SDK_INT;
        synchronized (info) {
            Network active = cm.getActiveNetwork();
            // No active network means offline; the method returns before touching capabilities or
            // link properties.
            if (active == null) {
                info.setConnectivityStatus("DISCONNECTED");
                return;
            }
            info.setConnectivityStatus("CONNECTED");
            // Capabilities can be null for a network that has just gone away; in that case
            // interfaces and cost flags are skipped but IPv6 is still checked.
            NetworkCapabilities network = cm.getNetworkCapabilities(active);
            if (network != null) {
                info.setConnectivityInterfaces(transportNames(network));

                // Cellular transport is treated as expensive.
                info.setExpensive(network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));

                if (apiLevel >= Build.VERSION_CODES.N) {
                    // The constrained flag is taken from whether the active network is metered,
                    // independently of the transport-based expensive flag.
                    info.setConstrained(cm.isActiveNetworkMetered());
                }
            }

            // IPv6 reachability from active network's link addresses.
            info.setSupportsIpv6(hasIpv6Address(cm.getLinkProperties(active)));
        }
    }

    /**
     * Builds a comma-joined list of the recognised transports in fixed order, e.g. a network with
     * wifi and cellular gives "wifi,cellular"; when none of the four match, the result is "other",
     * so it is never empty.
     */
    public final String transportNames(NetworkCapabilities network) {
        ArrayList<String> names = new ArrayList<>();
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            names.add("wifi");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            names.add("cellular");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            names.add("ethernet");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            names.add("bluetooth");
        }
        if (names.isEmpty()) {
            names.add("other");
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(names.get(i));
        }
        return result.toString();
    }

    /**
     * Check whether the link has an IPv6 address.
     *
     * @return true if a non-link-local IPv6 address is present, false if not, null if unknown
     */
    public final Boolean hasIpv6Address(LinkProperties linkProperties) {
        // Null means the link properties could not be read, kept separate from a definite false.
        if (linkProperties == null) {
            return null;
        }
        try {
            List<LinkAddress> addresses = linkProperties.getLinkAddresses();
            if (addresses != null) {
                for (LinkAddress addr : addresses) {
                    // Link-local addresses (fe80::/10) are skipped because every IPv6-capable
                    // interface has one; only a routable address counts.
                    if (addr.getAddress() instanceof Inet6Address
                            && !addr.getAddress().isLinkLocalAddress()) {
                        return Boolean.TRUE;
                    }
                }
            }
            return Boolean.FALSE;
        } catch (Throwable t) {
            // Any failure while reading addresses yields null (unknown) rather than false.
            return null;
        }
    }

    /**
     * A null sticky intent leaves all battery fields at their previous values.
     */
    public final void collectBattery(AppContext info) {
        // Read the current sticky ACTION_BATTERY_CHANGED intent without waiting
        // for a change broadcast.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent sticky = context.registerReceiver(null, filter);
            if (sticky != null) {
                readBatteryIntent(info, sticky);
            }
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error collecting battery info: %s", t.getMessage());
        }
    }

    /**
     * Shared by collectBattery and the battery receiver, so it locks the AppContext and only
     * overwrites level and temperature when the intent carries usable values.
     */
    public final void readBatteryIntent(AppContext info, Intent intent) {
        synchronized (info) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // -1 marks a missing extra; scale must be positive to avoid dividing by zero. Example:
            // level 45 with scale 100 stores 0.45.
            if (level >= 0 && scale > 0) {
                info.setBatteryLevel((float) level / (float) scale);
            }
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // A missing plugged extra (-1) or any other plug type reports not charging.
            info.setBatteryCharging(
                    plugged == BatteryManager.BATTERY_PLUGGED_AC
                            || plugged == BatteryManager.BATTERY_PLUGGED_USB
                            || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            if (temperature >= 0) {
                // The extra is in tenths of a degree Celsius, so 325 becomes 32.5.
                info.setBatteryTemperature(temperature / 10.0f);
            }
        }
    }

    /**
     * Maps the configuration constant to "PORTRAIT" or "LANDSCAPE"; any other value, including
     * undefined, becomes "UNDEFINED", and only a thrown error yields null.
     */
    public final String getOrientation() {
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                return "PORTRAIT";
            } else if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                return "LANDSCAPE";
            }
            return "UNDEFINED";
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting orientation: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Get device architecture.
     *
     * @return the "os.arch" system property, null if detection fails
     */
    public final String getArchitecture() {
        try {
            return System.getProperty("os.arch");
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting architecture: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Get device current brightness level (0-1 range).
     *
     * @return brightness level in range 0-1, or null if not available
     */
    public final Float getBrightness() {
        try {
            // Throws SettingNotFoundException when the setting is absent, handled separately
            // below.
            int brightness = Settings.System.getInt(
                    context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Scales the stored 0–255 value to a fraction, e.g. 128 gives about 0.502.
            return brightness / 255.0f;
        } catch (android.provider.Settings.SettingNotFoundException e) {
            Logger.logWarning(LOG_TAG, "Screen brightness setting not found: %s", e.getMessage());
            return null;
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting brightness level: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Get device chipset information. Only available on Android 12+ (API 31+).
     *
     * @return chipset string in "MANUFACTURER MODEL" format, null if not available
     */
    public final String getChipset() {
        try {
            // SOC_MANUFACTURER and SOC_MODEL exist only from API 31; earlier versions fall through
            // to the final return null.
            if (Build.VERSION.SDK_INT >= 31) {
                String manufacturer = Build.SOC_MANUFACTURER;
                String model = Build.SOC_MODEL;
                // A blank or "unknown" manufacturer discards the result entirely, even if a model
                // is present.
                if (manufacturer == null || manufacturer.isEmpty()
                        || "unknown".equalsIgnoreCase(manufacturer)) {
                    return null;
                }
                if (model == null || model.isEmpty() || "unknown".equalsIgnoreCase(model)) {
                    // With a usable manufacturer but no usable model, only the manufacturer is
                    // returned.
                    return manufacturer;
                }
                return manufacturer + " " + model;
            }
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting chipset: %s", t.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Get device default locale.
     *
     * @return locale string, e.g. "en_US", null if detection fails
     */
    public final String getLocale() {
        try {
            // Locale.toString uses underscores ("en_US"), unlike the language tags produced by
            // getLocales2 ("en-US").
            return Locale.getDefault().toString();
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting locale: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Get device supported locales (API 24+). On older devices, or when the list is empty,
     * falls back to default locale.
     *
     * @return comma-separated locale tags or null
     */
    public final String getLocales2() {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList list =
                        context.getResources().getConfiguration().getLocales();
                // An empty or null list drops through to the single default-locale fallback below.
                if (list != null && !list.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(list.get(i).toLanguageTag());
                    }
                    return sb.toString();
                }
            }
            // Reached on API levels below 24 or with an empty locale list; returns one tag such as
            // "en-US".
            return Locale.getDefault().toLanguageTag();
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting locales: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Get the default timezone ID (e.g. "Asia/Shanghai").
     *
     * @return timezone ID string, or null if not available
     */
    public final String getTimeZoneId() {
        try {
            TimeZone tz = TimeZone.getDefault();
            return tz != null ? tz.getID() : null;
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting timezone: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Check if device is in power saving mode.
     *
     * @return true if in power saving mode, false otherwise, null if detection fails
     */
    public final Boolean isPowerSaveMode() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager service is reported as unknown (null), not as false.
            if (pm == null) {
                return null;
            }

            return pm.isPowerSaveMode();
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting power saving mode: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Read kernel version from /proc/version.
     *
     * @return first line of {@code /proc/version} (typically the Linux kernel
     *     identifier, e.g. "Linux version 5.10.66-android12-9-g..."), or the
     *     "os.version" system property if the file can't be read
     */
    public final String getKernelVersion() {
        // Null from the read (unreadable file or an empty first line) triggers the os.version
        // fallback.
        String procVersion =
                SafeReader.safeRead(
                        "/proc/version", this::readProcVersion, null);
        if (procVersion != null) {
            return procVersion;
        }
        // Fallback: JVM os.version (kernel string on Android).
        try {
            return System.getProperty("os.version");
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting OS kernel version: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Returns only the first line of the file, or null on any error; the reader is closed in
     * finally whether or not reading succeeded.
     */
    public final String readProcVersion() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/version"));
            return reader.readLine();
        } catch (Throwable t) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Get the OS major version from {@code Build.VERSION.RELEASE} (e.g. "12" from "12.0").
     *
     * @return the major version component, or {@code null} on empty input
     */
    public final String getOsMajorVersion() {
        try {
            String release = Build.VERSION.RELEASE;
            if (release == null || release.isEmpty()) {
                return null;
            }
            // Keeps everything before the first dot: "12.0" gives "12", "14" (no dot) stays "14",
            // and ".5" (dot at index 0) is returned whole.
            int dot = release.indexOf('.');
            return dot > 0 ? release.substring(0, dot) : release;
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Error getting OS version major: %s", t.getMessage());
            return null;
        }
    }

    /**
     * Registers dynamic listeners for orientation, power-save mode, brightness, battery and
     * network changes.
     */
    public synchronized void startListeners() {
        // Synchronized with stopListeners, so registration and removal cannot interleave; a second
        // call while listening does nothing.
        if (listening) {
            return;
        }
        // We consider us "listening" if at least one register step succeeded. Each step
        // below guards with its own try/catch and logs a warning on failure.
        boolean anyRegistered = false;
        // Orientation listener
        try {
            // ACTION_CONFIGURATION_CHANGED fires for any configuration change, so the receiver
            // re-reads orientation every time rather than trusting the intent.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context2, Intent intent) {
                    try {
                        String newOrientation = getOrientation();
                        Logger.logDebug(
                                LOG_TAG, "Orientation changed: %s", newOrientation);
                        info.setOrientation(newOrientation);
                    } catch (Throwable t) {
                        Logger.logWarning(
                                LOG_TAG, "Failed to handle orientation change: %s", t.getMessage());
                    }
                }
            };
            IntentFilter filter =
                    new IntentFilter(android.content.Intent.ACTION_CONFIGURATION_CHANGED);
            // The field is only set after registration succeeds, so stopListeners never tries to
            // unregister a receiver that was not registered.
            context.registerReceiver(receiver, filter);
            orientationReceiver = receiver;
            anyRegistered = true;
        } catch (Throwable t) {
            Logger.logWarning(
                    LOG_TAG, "Failed to register orientation listener: %s", t.getMessage());
        }
        // Power saving listener
        try {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context2, Intent intent) {
                    try {
                        Boolean newPowerMode = isPowerSaveMode();
                        Logger.logDebug(
                                LOG_TAG,
                                "Power save mode changed: %s",
                                newPowerMode);
                        info.setPowerSavingMode(newPowerMode);
                    } catch (Throwable t) {
                        Logger.logWarning(
                                LOG_TAG,
                                "Failed to handle power-save change: %s",
                                t.getMessage());
                    }
                }
            };
            IntentFilter filter =
                    new IntentFilter(
                            android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            context.registerReceiver(receiver, filter);
            powerSaveReceiver = receiver;
            anyRegistered = true;
        } catch (Throwable t) {
            Logger.logWarning(
                    LOG_TAG, "Failed to register power-save listener: %s", t.getMessage());
        }
        // Brightness observer
        try {
            // Handler on the main looper, so onChange runs on the main thread; getBrightness
            // catches its own errors and returns null.
            ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    Float newBrightness = getBrightness();
                    Logger.logDebug(LOG_TAG, "Brightness changed: %s", newBrightness);
                    info.setBrightnessLevel(newBrightness);
                }
            };
            context.getContentResolver()
                    .registerContentObserver(
                            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                            false,
                            observer);
            brightnessObserver = observer;
            anyRegistered = true;
        } catch (Throwable t) {
            Logger.logWarning(
                    LOG_TAG, "Failed to register brightness observer: %s", t.getMessage());
        }
        // Battery change receiver
        try {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context2, Intent intent) {
                    try {
                        Logger.logDebug(LOG_TAG, "Battery changed");
                        // Battery broadcasts carry the same extras as the sticky intent, so the
                        // shared parser updates level, charging and temperature.
                        readBatteryIntent(info, intent);
                    } catch (Throwable t) {
                        Logger.logWarning(
                                LOG_TAG,
                                "Failed to handle battery change: %s",
                                t.getMessage());
                    }
                }
            };
            IntentFilter filter =
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ContextUtils.registerReceiverCompat(context, receiver, filter);
            batteryReceiver = receiver;
            anyRegistered = true;
        } catch (Throwable t) {
            Logger.logWarning(LOG_TAG, "Failed to register battery listener: %s", t.getMessage());
        }
        // Network listener via the dedicated NetworkMonitor.
        try {
            NetworkMonitor.Listener listener =
                    () -> {
                        Logger.logDebug(
                                LOG_TAG,
                                "Network changed (via NetworkHelper)");
                        // Re-runs the full network collection against the current active network
                        // rather than using data from the callback.
                        collectNetwork(info);
                    };
            NetworkMonitor.addListener(listener);
            this.networkCallback = listener;
            anyRegistered = true;
        } catch (Throwable t) {
            Logger.logWarning(
                    LOG_TAG, "Failed to register network listener: %s", t.getMessage());
        }
        // If every registration failed, listening stays false and a later startListeners call
        // tries all of them again.
        listening = anyRegistered;
        if (listening) {
            Logger.logInfo(LOG_TAG, "Dynamic context listeners started");
        } else {
            Logger.logWarning(LOG_TAG, "Dynamic context listeners not started, all registrations failed");
        }
    }

    /** Remove all registered listeners. Idempotent. */
    public synchronized void stopListeners() {
        // Nothing to undo when not listening, which makes repeated calls harmless.
        if (!listening) {
            return;
        }
        // Cleared first; each removal has its own guard, so one failing unregister does not leave
        // the others registered.
        listening = false;
        if (orientationReceiver != null) {
            try {
                context.unregisterReceiver(orientationReceiver);
            } catch (Throwable ignored) {
            }
            // Nulling each field lets the next startListeners register fresh receivers without
            // referring to old ones.
            orientationReceiver = null;
        }
        if (powerSaveReceiver != null) {
            try {
                context.unregisterReceiver(powerSaveReceiver);
            } catch (Throwable ignored) {
            }
            powerSaveReceiver = null;
        }
        if (brightnessObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(brightnessObserver);
            } catch (Throwable ignored) {
            }
            brightnessObserver = null;
        }
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Throwable ignored) {
            }
            batteryReceiver = null;
        }
        if (networkCallback != null) {
            NetworkMonitor.removeListener(networkCallback);
            networkCallback = null;
        }
        Logger.logInfo(LOG_TAG, "Dynamic context listeners stopped");
    }

    /**
     * Get the AppContext, waiting up to {@link #waitTimeoutMs} for the initial collection
     * unless called on the main thread.
     */
    public AppContext getInfo() {
        // Returns the same object whether or not collection has finished; after a timeout or on
        // the main thread it may still be partly filled.
        awaitReady();
        return info;
    }

    /**
     * Get the cached AppContext without waiting for the initial collection.
     */
    public AppContext peekInfo() {
        // May return an AppContext that the collector thread is still writing to.
        return info;
    }

    public void refreshMemoryInfo() {
        // Runs synchronously on the calling thread and ignores the latch, so it can overlap with
        // the initial collection; collectMemory's lock orders the two.
        collectMemory(info);
    }

    public final void awaitReady() {
        if (isReady()) {
            return;
        }
        // The main thread never blocks on the latch; it gets the snapshot as it stands.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return;
        }
        try {
            // The result of await is ignored: after the timeout the caller proceeds with whatever
            // has been collected so far.
            initLatch.await(waitTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            Logger.logWarning(LOG_TAG, "Interrupted while waiting for initial app context: %s",e.getMessage());
        }
    }
}
