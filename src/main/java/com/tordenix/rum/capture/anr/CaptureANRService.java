/*
 * Detects ANRs and reports them through the AnrReporter pipeline. A main-thread Handler refreshes
 * lastHeartbeat every second, while a single-thread scheduled executor checks it every 2 s. A gap
 * over 5 s makes the executor ask ActivityManager whether this process is NOT_RESPONDING, and a
 * match calls collectAnr. The static onSigQuitReceived also calls collectAnr on the most recently
 * constructed instance. onInstall must load the native library and register the signal handler
 * before the heartbeat and watchdog start. It then reports any ANR saved in SharedPreferences as
 * an OpenTelemetry span via reportAnr.
 */
package com.tordenix.rum.capture.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.anr.AnrInfo;
import com.tordenix.rum.android.sdk.anr.AnrReporter;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.thread.ThreadUtils;
import com.tordenix.rum.android.sdk.util.PackageUtils2;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.model.network.NetworkData;
import com.tordenix.rum.core.model.thread.ThreadBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CaptureANRService extends BaseCaptureService {
    public static final String TAG = "CaptureANRService";
    /**
     * Watchdog period. With the 1 s heartbeat, a responsive main thread keeps the gap near 1 s,
     * far below ANR_THRESHOLD_MS.
     */
    public static final long CHECK_INTERVAL_MS = 2000;
    /**
     * A heartbeat strictly older than this triggers the error-state check. For example, a
     * heartbeat at 10,000 ms and a check at 15,200 ms give 5,200 > 5,000.
     */
    public static final long ANR_THRESHOLD_MS = 5000;
    /**
     * Set by every constructor call, so onSigQuitReceived targets the most recently built service.
     * clearInstance drops it.
     */
    public static CaptureANRService instance;

    public final Context context;

    public final ScheduledExecutorService executor;
    /**
     * Set to true only by checkProcessErrorState on a NOT_RESPONDING match, and cleared by
     * checkHeartbeat. A collectAnr driven by SIGQUIT leaves it untouched.
     */
    public final AtomicBoolean reportingAnr = new AtomicBoolean(false);

    /**
     * The elapsedRealtime of the last main-thread heartbeat. It is written on the main thread and
     * read on the executor thread, hence atomic. It stays 0 until onInstall seeds it.
     */
    public final AtomicLong lastHeartbeat = new AtomicLong(0);
    public final Handler mainHandler;
    public volatile boolean installed = false;

    public CaptureANRService(Options context, OtelBridge otelBridge) {
        super(
                context,
                otelBridge,
                new AnrReporter(context, otelBridge)
        );

        this.context = context.getContext();
        // Bound to the main looper so the heartbeat runnable advances only while the main thread
        // is processing messages.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A single thread suffices because only the watchdog task is scheduled on it.
        this.executor = Executors.newScheduledThreadPool(1);
        instance = this;
    }

    @Override
    public String captureName() {
        return "anr";
    }

    @Override
    public String captureType() {
        return "anr";
    }

    @Override
    public void onInstall(CaptureConfig context) {
        Logger.logVerbose(TAG, "start install");
        installed = false;

        // Without the native library the JNI registerSigQuitHandler cannot run, so install stops
        // with installed still false and nothing started.
        if (!loadNativeLibrary()) {
            Logger.logWarning(TAG, "ANR native library unavailable, ANR capture degraded");
            return;
        }

        try {
            if (!registerSigQuitHandler()) {
                Logger.logWarning(TAG, "registerSigQuitHandler failed, ANR capture degraded");
                return;
            }

            // Seeded before the watchdog starts so the first check measures from now. Measuring
            // from 0 would look like a stall as long as the device uptime.
            lastHeartbeat.set(SystemClock.elapsedRealtime());
            startHeartbeat();
            startWatchdog();
            restoreSavedAnr();
            // Set last, so a throw from any step above leaves canInstall false.
            installed = true;
        } catch (Throwable error) {
            installed = false;
            // Undoes a partly completed install: drops the posted heartbeat and stops the executor
            // so no watchdog check runs.
            mainHandler.removeCallbacksAndMessages(null);
            if (executor != null) {
                executor.shutdown();
            }
            Logger.logWarning(TAG, "ANR install degraded: %s", error.getMessage());
            return;
        }

        Logger.logVerbose(TAG, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig context) {
        Logger.logVerbose(TAG, "start uninstall");
        installed = false;
        if (executor != null) {
            // shutdown stops further watchdog runs; the main-thread heartbeat is removed below.
            executor.shutdown();
        }
        mainHandler.removeCallbacksAndMessages(null);
        Logger.logVerbose(TAG, "end uninstall");
    }


    // JNI
    private native static boolean registerSigQuitHandler();

    public static volatile boolean libraryLoaded = false;
    public static LibraryLoader libraryLoader = new DefaultLibraryLoader();

    /**
     * Interface for loading native libraries.
     */
    public interface LibraryLoader {
        /**
         * Indirection over System.loadLibrary. setLibraryLoader swaps it, and resetLibraryLoader
         * restores DefaultLibraryLoader.
         */
        void loadLibrary(String libName) throws UnsatisfiedLinkError;
    }

    /**
     * Default implementation using System.loadLibrary.
     */
    public static class DefaultLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError {
            // Android maps the name to lib<name>.so, so "anrmonitor" loads libanrmonitor.so from
            // the app's native library directory.
            System.loadLibrary(libName);
        }
    }

    /**
     * Sets a custom library loader.
     *
     * @param loader The custom library loader to use.
     */
    public static void setLibraryLoader(LibraryLoader loader) {
        libraryLoader = loader;
    }

    /**
     * Loads the ANR native library.
     * It's safe to call multiple times - the library will only be loaded once.
     *
     * @return true if the library was loaded successfully, false otherwise
     */
    public static boolean loadNativeLibrary() {
        if (libraryLoaded) {
            return true;
        }

        try {
            libraryLoader.loadLibrary("anrmonitor");
            libraryLoaded = true;
            return true;
        } catch (Throwable e) {
            Logger.logError(TAG, "loadLibrary anrmonitor error: " + e.getMessage());
            libraryLoaded = false;
            return false;
        }
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Resets the libraryLoaded flag.
     */
    public static void resetLibraryLoaded() {
        // Makes the next loadNativeLibrary call go through the loader again.
        libraryLoaded = false;
    }

    /**
     * Resets the library loader to default.
     */
    public static void resetLibraryLoader() {
        libraryLoader = new DefaultLibraryLoader();
    }

    public static CaptureANRService newInstance(Options context, OtelBridge otelBridge) {
        return new CaptureANRService(context, otelBridge);
    }

    /**
     * Returns whether the ANR capture is installed.
     *
     * @return true if installed, false otherwise.
     */
    @Override
    public boolean canInstall(CaptureConfig context) {
        return installed;
    }


    public static CaptureANRService getInstance() {
        return instance;
    }

    public final void startHeartbeat() {
        // The anonymous Runnable reposts itself with a 1000 ms delay on each run. The timestamp
        // therefore moves only while the main thread keeps draining its queue, and a blocked main
        // thread freezes lastHeartbeat.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lastHeartbeat.set(SystemClock.elapsedRealtime());
                mainHandler.postDelayed(this, 1000);
            }
        });
    }

    public final void startWatchdog() {
        // With a fixed delay, the next check starts 2000 ms after the previous one finishes. A
        // slow collectAnr therefore postpones the next check rather than overlapping it.
        executor.scheduleWithFixedDelay(
                this::checkHeartbeat,
                CHECK_INTERVAL_MS,
                CHECK_INTERVAL_MS,
                TimeUnit.MILLISECONDS
        );
    }

    public final void checkHeartbeat() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastHeartbeat.get() > ANR_THRESHOLD_MS) {
            // reportingAnr keeps one stall from being reported on every check; it is set once an
            // ANR is collected and clears only once a fresh heartbeat is seen.
            if (!reportingAnr.get()) {
                checkProcessErrorState();
            }
        } else {
            // A fresh heartbeat (gap of 5000 ms or less) means the stall ended, so the next stall
            // can be reported.
            reportingAnr.set(false);
        }
    }


    /**
     * Static so it can be called without a reference. It does nothing when no instance exists or
     * after clearInstance.
     */
    public static void onSigQuitReceived() {
        // 当收到SIGQUIT信号时，收集ANR相关信息
        Logger.logInfo(TAG, "SIGQUIT signal received");

        CaptureANRService anrMonitor = CaptureANRService.getInstance();
        if (anrMonitor != null) {
            anrMonitor.collectAnr();
        }
    }

    public final void collectAnr() {
        // Timestamp, process name and pid are filled before the try. Everything after is best
        // effort, and any Exception skips the remaining steps, including the report.
        AnrInfo anrInfo = new AnrInfo();
        anrInfo.timestamp = TimeSource.getCurrentTimeMillis();
        anrInfo.processName = context.getPackageName();
        anrInfo.pid = android.os.Process.myPid();

        try {
            // 获取线程信息
            fillThreadInfo(anrInfo);

            // 获取CPU信息
            String cpuInfo = readCpuInfo();
            anrInfo.cpuInfo = cpuInfo;

            anrInfo.memoryInfo = memoryInfoSummary();

            anrInfo.sessionId = SessionManager.sessionId;

            // 获取 View 信息
            String viewId = SdkSettings.getViewId();
            String viewName = SdkSettings.viewName;
            anrInfo.viewId = viewId;
            anrInfo.viewName = viewName;

            // 从 SDK Options 获取 User 信息
            anrInfo.userId = Options.InstanceHolder.getInstance().getUserId();
            anrInfo.userName = Options.InstanceHolder.getInstance().getUserName();
            // Add user extra info as tags
            String userExtraInfoJson = Options.InstanceHolder.getInstance().getUserExtraInfoJson();
            anrInfo.userTags = userExtraInfoJson;

            // Add properties from Options
            String propertiesJson = Options.InstanceHolder.getInstance().getPropertiesJson();
            anrInfo.properties = propertiesJson;

            // 设置网络信息
            NetworkData networkData = NetworkMonitor.getNetworkData();
            // NetworkMonitor may return null. netType and netIp then stay unset, and reportAnr
            // omits net.model and net.ip.
            if (networkData != null) {
                anrInfo.netType = networkData.getConnectionType();
                anrInfo.netIp = networkData.getLocalAddress();
            }

            // Add app.in_foreground attribute
            anrInfo.inForeground = PackageUtils2.isInForeground();

            // Add view.sampled attribute (app-level sampling)
            anrInfo.viewSampled = SdkSettings.viewSampled;

            // Add module sampling result
            double sampleRate = captureConfig != null ? captureConfig.getSampleRate() : 100.0;
            // Without a captureConfig the rate defaults to 100.0. The sampling result is stored in
            // the AnrInfo, so a later reportAnr of saved data sees the decision made here.
            boolean moduleSampled = SdkUtils.shouldSample(sampleRate);
            anrInfo.moduleSampled = moduleSampled;

            Logger.logDebug(TAG, "ANR collected: viewSampled=%b, moduleSampled=%b (rate=%.2f)",
                    anrInfo.viewSampled, moduleSampled, sampleRate);

            // 上报ANR
            ((AnrReporter) pipeline).report(anrInfo);
        } catch (Exception e) {
            Logger.logError(TAG, "Error collecting ANR information", e);
        }
    }


    public final void restoreSavedAnr() {
        Context appContext = sdkContext.getContext();
        if (appContext == null) {
            Logger.logWarning(TAG, "getAnrJSONFile: Context is null");
            return;
        }
        // Uses the same "<serviceId>_rum" file naming as the activity service's foreground flag.
        SharedPreferences sp = appContext.getSharedPreferences(sdkContext.getServiceId() + "_rum", Context.MODE_PRIVATE);
        if (sp == null) {
            Logger.logError(TAG, "getAnrJSONFile error SharedPreferences is null");
            return;
        }
        String localAnr = sp.getString("localAnr", null);
        // isEmpty covers both a missing key (null) and an empty string.
        if (!TextUtils.isEmpty(localAnr)) {
            try {
                AnrInfo anrInfo = AnrInfo.fromJson(localAnr);
                if (anrInfo != null) {
                    reportAnr(anrInfo);
                    // The key is removed only after a non-null parse and a completed report. A
                    // parse failure or a throwing report keeps it for the next install.
                    sp.edit().remove("localAnr").apply();
                }
            } catch (Exception e) {
                Logger.logError(TAG, "Error parsing ANR data: " + e.getMessage(), e);
            }
        }
    }


    /**
     * 检查进程错误状态
     */
    public void checkProcessErrorState() {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getProcessesInErrorState returns null when no process is in an error state, hence
            // the null check.
            List<ActivityManager.ProcessErrorStateInfo> errorStateInfos = activityManager.getProcessesInErrorState();

            if (errorStateInfos != null) {
                for (ActivityManager.ProcessErrorStateInfo info : errorStateInfos) {
                    // Only an entry for this pid in the NOT_RESPONDING condition counts. Crash
                    // entries and other processes are ignored, and the loop stops at the first
                    // match.
                    if (info.pid == android.os.Process.myPid()
                            && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        Logger.logError(TAG, "ANR detected in process: " + info.processName);
                        // Set before collecting, so even if collectAnr fails, later checks during
                        // the same stall do not query and collect again.
                        reportingAnr.set(true);
                        collectAnr();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Catches Exception, including a null ActivityManager. An exception escaping a
            // scheduleWithFixedDelay task would stop all its later runs.
            Logger.logError(TAG, "Error checking ANR status", e);
        }
    }

    /**
     * 读取CPU信息
     */
    public final String readCpuInfo() {
        // Returns whatever was read before an IOException, or an empty string if the file could
        // not be opened.
        StringBuilder cpuInfo = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so "\n" is added back to keep the file's line
                // layout.
                cpuInfo.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            Logger.logError(TAG, "Error reading CPU info", e);
        }
        return cpuInfo.toString();
    }

    /**
     * These accessors return the live fields themselves, so callers can read or change the shared
     * state directly.
     */
    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public AtomicBoolean getReportingFlag() {
        return reportingAnr;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public AtomicLong getHeartbeat() {
        return lastHeartbeat;
    }

    public final String memoryInfoSummary() {
        // Debug.getMemoryInfo fills mi for the calling process. Totals are in kilobytes, e.g.
        // "Total PSS: 51234KB" as the first of three lines.
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);

        StringBuilder sb = new StringBuilder();
        sb.append("Total PSS: ").append(mi.getTotalPss()).append("KB\n");
        sb.append("Total Private Dirty: ").append(mi.getTotalPrivateDirty()).append("KB\n");
        sb.append("Total Shared Dirty: ").append(mi.getTotalSharedDirty()).append("KB\n");

        return sb.toString();
    }
    public final void reportAnr(final AnrInfo anrInfo) {
        // Get application-level sampling result (captured when ANR occurred)
        boolean viewSampled = anrInfo.viewSampled;
        // Get module-level sampling result (captured when ANR occurred)
        boolean moduleSampled = anrInfo.moduleSampled;

        // Calculate RUM span sampling decision:
        // sampled only if BOTH view and module were sampled at ANR time
        boolean rumSampled = viewSampled && moduleSampled;

        // Log sampling info
        if (!viewSampled) {
            Logger.logDebug(TAG, "ANR: View not sampled at ANR time, keep for self monitor");
        }
        if (!moduleSampled) {
            Logger.logDebug(TAG, "ANR: Module not sampled at ANR time, keep for self monitor");
        }

        // Log detailed sampling state
        Logger.logDebug(TAG, "ANR: viewSampled=%b, moduleSampled=%b, rumSampled=%b", viewSampled, moduleSampled, rumSampled);

        // Attributes go into a LinkedHashMap, an anonymous subclass filled by an instance
        // initializer, so they keep insertion order. The span starts whatever rumSampled is, since
        // rumSampled only becomes the rum.sampled attribute.
        OtelBridge.startSpanWithOptions("ANR", new LinkedHashMap<String, Object>() {
            {
                put("session.id", anrInfo.getSessionId());
                put("timestamp", anrInfo.getTimestamp());
                put("event_type", "exception");
                put("alr.sdk_crash_internal", Boolean.TRUE);
                put("exception.type", "anr");
                put("exception.caused_by", anrInfo.getMessage());
                put("exception.name", anrInfo.getName());
                put("exception.stack", anrInfo.getThreadDump());
                put("exception.snapshots", anrInfo.getSnapshots());
                // Add view.id and view.name
                put("view.id", anrInfo.viewId);
                put("view.name", anrInfo.viewName);
                // Set user context from options
                put("user.id", anrInfo.userId);
                put("user.name", anrInfo.userName);
                put("user.tags", anrInfo.userTags);
                // Add properties from Options
                put("properties", anrInfo.properties);
                // Add exception message
                put("exception.message", anrInfo.getMessage());
                // Add sampling info: true only if BOTH view and module sampled
                put("rum.sampled", rumSampled);

                // Add network information
                String netType = anrInfo.netType;
                // The three optional attributes are added only when set. An ANR collected without
                // network data or foreground state carries no such keys.
                if (netType != null) {
                    put("net.model", netType);
                }
                String netIp = anrInfo.netIp;
                if (netIp != null) {
                    put("net.ip", netIp);
                }

                // Add app.in_foreground attribute
                Boolean inForeground = anrInfo.inForeground;
                if (inForeground != null) {
                    put("app.in_foreground", inForeground);
                }
            }
        }, true, true);
    }

    /**
     * 填充线程信息
     */
    public final void fillThreadInfo(AnrInfo anrInfo) {
        Thread currentThread = Thread.currentThread();
        // Threads are gathered relative to the calling thread. For an ANR detected from the
        // heartbeat, that is the watchdog executor thread.
        ThreadBean[] threadBeans = ThreadUtils.getOtherThreads(currentThread);

        anrInfo.threadDump = ThreadUtils.toJsonString(threadBeans);

        // With at least one thread bean, the message names the first one; e.g. it reads "sleeping
        // on main" if that bean's name is main. With none, message keeps whatever AnrInfo starts
        // with.
        if (threadBeans.length > 0) {
            anrInfo.message = "sleeping on " + ThreadUtils.getThreadName(threadBeans[0]);
        }
    }
}
