/*
 * Replays native crashes left from an earlier launch and starts native capture for the current
 * one. onInstall queues work on a single-thread executor. That work makes the crash directory,
 * starts native capture there, turns each saved dump into an exception span, deletes the dumps and
 * then stores this session's module sampling decision. The decision is kept in SharedPreferences
 * named after the service id and is read back with last_view_sampled when a later launch replays a
 * crash. Loading, deleting and native init all go through the CrashHandler field, so they can be
 * swapped.
 */
package com.tordenix.rum.capture.nativecrash;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;

public class CaptureNativeCrashService extends BaseCaptureService {

  public static final String TAG = "CaptureNativeCrashService";
  /**
   * The single worker runs install tasks one after another, and its uncaught-exception handler
   * only logs.
   */
  public ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r);
      thread.setUncaughtExceptionHandler((t, e) -> Logger.logError(TAG,
          "Uncaught exception in native crash service"));
      return thread;
    }
  });
  public static final CrashHandler DEFAULT_CRASH_HANDLER = new CrashHandler() {
    @Override
    public List<NativeCrashInfo> loadCrashes(String dir) {
      return BreakpadInit.collectMinidumps(dir);
    }

    @Override
    public boolean deleteCrashFiles(String dir) {
      return BreakpadInit.deleteMinidumps(dir);
    }

    @Override
    public void initNative(String dir) {
      BreakpadInit.initialize(dir);
    }
  };
  /**
   * setCrashHandler swaps this, and a null argument restores the BreakpadInit-backed default.
   */
  public CrashHandler crashHandler = DEFAULT_CRASH_HANDLER;

  public final Context context;

  public CaptureNativeCrashService(Options sdkContext, OtelBridge rumContext) {
    super(sdkContext, rumContext);
    this.context = sdkContext.getContext();
  }

  @Override
  public String captureType() {
    return "crash";
  }

  @Override
  public String captureName() {
    return "native_crash";
  }

  @Override
  public void onCaptureConfigChanged(CaptureConfig config) {
    super.onCaptureConfigChanged(config);
    // Each config change draws a new sampling decision and overwrites the stored one.
    saveModuleSampling(config);
  }

  @Override
  public void onInstall(CaptureConfig config) {
    Logger.logInfo(TAG, "start install");
    try {
      // Once onUninstall has shut the executor down, execute throws, and that failure is only
      // logged.
      executor.execute(() -> installCrashHandler(config));
    } catch (Throwable e) {
      Logger.logError(TAG, "Failed to schedule native crash install task: %s", e.getMessage());
    }
    Logger.logInfo(TAG, "end install");
  }

  @Override
  public void onUninstall(CaptureConfig config) {
    Logger.logInfo(TAG, "start uninstall");
    if (executor != null) {
      // shutdown lets an already queued install finish but accepts no new tasks.
      executor.shutdown();
    }
    Logger.logInfo(TAG, "end uninstall");
  }

  public ExecutorService getExecutor() {
    return executor;
  }

  /**
   * 保存 NativeCrash 模块的采样结果.
   * <p>
   * 如果模块未采样，崩溃会被标记为 rum.sampled=false 但仍然保留用于自监控.
   * </p>
   */
  public final void saveModuleSampling(CaptureConfig config) {
    try {
      // A null config falls back to a rate of 100.0.
      double sampleRate = config != null ? config.getSampleRate() : 100.0;
      boolean sampled = SdkUtils.shouldSample(sampleRate);
      String serviceId = sdkContext.getServiceId();
      // Stored per service id so the next launch can decide rum.sampled for a crash that happened
      // in this session.
      context.getSharedPreferences(serviceId + "_rum", Context.MODE_PRIVATE)
          .edit()
          .putBoolean("last_native_crash_module_sampled", sampled)
          .apply();
      Logger.logDebug(TAG, "Native crash module sampling saved: rate=%.2f, sampled=%b",
          sampleRate, sampled);
    } catch (Throwable e) {
      Logger.logError(TAG, "Failed to save native crash module sampling: %s", e.getMessage());
    }
  }

  private void installCrashHandler(CaptureConfig config) {
    try {
      // Dumps live under the files dir at <service id>/crash. An existing directory skips
      // creation, since mkdirs returns false for one that already exists.
      File crashDir = new File(context.getFilesDir(), Options.InstanceHolder.getInstance().getServiceId() + "/crash");
      if (crashDir.exists() || createDirectory(crashDir, 3)) {
        final String absolutePath = crashDir.getAbsolutePath();
        // If native init throws, the outer catch logs it, and neither the replay nor the sampling
        // save happens.
        crashHandler.initNative(absolutePath);

        // This allows up to four passes, the first plus three retries, 500 ms apart, and sampling
        // is still saved if all of them fail.
        if (!processCrashes(absolutePath, 3, 500)) {
          Logger.logError(TAG,
              "Failed to process native crash after max retries.");
        }

        // Saved after the replay, so replayed crashes read the value saved in the session they
        // happened in.
        saveModuleSampling(config);
      } else {
        Logger.logError(TAG,
            "Failed to create crash directory after max retries");
      }
    } catch (Throwable e) {
      Logger.logError(TAG, "Native crash install task failed: %s", e.getMessage());
    }
  }

  public static CaptureNativeCrashService create(Options sdkContext, OtelBridge rumContext) {
    return new CaptureNativeCrashService(sdkContext, rumContext);
  }

  public void setExecutor(ExecutorService executor) {
    if (executor != null) {
      this.executor = executor;
    }
  }

  public void setCrashHandler(CrashHandler handler) {
    this.crashHandler = handler == null ? DEFAULT_CRASH_HANDLER : handler;
  }

  public Context getContext() {
    return context;
  }

  /**
   * Makes retryTimes + 1 attempts and sleeps one second after each failed one, the last included,
   * so 3 means four mkdirs calls and up to about four seconds. An interrupt restores the thread's
   * flag and gives up at once. Other errors are logged and retried without a sleep.
   */
  public final boolean createDirectory(File dir, int retryTimes) {
    for (int i = 0; i <= retryTimes; i++) {
      try {
        if (dir.mkdirs()) return true;
        Logger.logError(TAG, "create crash dir failed");
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        Logger.logError(TAG, "Interrupted while creating directory");
        return false;
      } catch (Throwable e) {
        Logger.logError(TAG, "Error creating crash directory: %s", e.getMessage());
      }
    }
    return false;
  }

  /**
   * One pass loads every dump, replays each one, logging and skipping any replay that fails, then
   * deletes the files; a failed delete still counts as success. Only a throw from loading or
   * deleting starts another pass. The method sleeps only when another pass will follow, and an
   * interrupt during that sleep restores the flag and returns false.
   */
  public final boolean processCrashes(String crashDir, int maxRetryCount, long retryIntervalMs) {
    int retryCount = 0;
    boolean success = false;
    while (!success && retryCount <= maxRetryCount) {
      try {
        List<NativeCrashInfo> crashInfoList = crashHandler.loadCrashes(crashDir);
        if (crashInfoList != null && !crashInfoList.isEmpty()) {
          for (NativeCrashInfo info : crashInfoList) {
            try {
              replayCrash(info);
            } catch (Throwable e) {
              Logger.logError(TAG, "Failed to replay native crash event: %s", e.getMessage());
            }
          }
        }
        if (!crashHandler.deleteCrashFiles(crashDir)) {
          Logger.logError(TAG, "Failed to delete crash files: " + crashDir, new Object[0]);
        }
        success = true;
      } catch (Throwable e) {
        Logger.logError(TAG, "Error occurred during async native crash handling, retrying: %d, error: %s", retryCount, e.getMessage());
        retryCount++;
        if (retryCount <= maxRetryCount) {
          try {
            Thread.sleep(retryIntervalMs);
          } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            break;
          }
        }
      }
    }
    return success;
  }

  /**
   * 重放 NativeCrash 事件.
   */
  public void replayCrash(final NativeCrashInfo nativeCrashInfo) {
    // Both flags come from the preferences of the session that crashed, and a missing key counts
    // as sampled.
    String serviceId = sdkContext.getServiceId();
    android.content.SharedPreferences prefs = context.getSharedPreferences(serviceId + "_rum", Context.MODE_PRIVATE);
    boolean viewSampled = prefs.getBoolean("last_view_sampled", true);
    if (!viewSampled) {
      Logger.logDebug(TAG, "NativeCrash: View not sampled at crash time, keep for self monitor");
    }
    boolean moduleSampled = prefs.getBoolean("last_native_crash_module_sampled", true);
    if (!moduleSampled) {
      Logger.logDebug(TAG, "NativeCrash: Module not sampled at crash time, keep for self monitor");
    }
    // 只有 view 和 module 都采样时 rum.sampled 才为 true
    boolean shouldReport = viewSampled && moduleSampled;
    Logger.logDebug(TAG, "NativeCrash: viewSampled=%b, moduleSampled=%b, rumSampled=%b",
        viewSampled, moduleSampled, shouldReport);
    final boolean rumSampled = shouldReport;
    // The crash is sent either way, and rum.sampled carries the sampling result. The minidump
    // stamp is scaled by 1000, so 12 becomes 12000. View, session, user and network fields take
    // the last values held by sdkContext.
    OtelBridge.startSpanWithOptions(
        "NativeCrash", new LinkedHashMap<String, Object>() {
      {
        put("timestamp", nativeCrashInfo.getTimeDateStamp() * 1000L);
        put("event_type", "exception");
        put("alr.sdk_crash_internal", true);
        put("exception.escaped", false);
        put("exception.type", "crash");
        put("exception.subtype", "native");
        put("exception.caused_by", nativeCrashInfo.getCrashReason());
        put("exception.name", nativeCrashInfo.getCrashReason());
        // getStackTraces may drop trailing frames to stay under its size cap before the list
        // becomes JSON.
        put("exception.stack", new JSONArray(nativeCrashInfo.getStackTraces()).toString());
        put("exception.thread_id", nativeCrashInfo.getRequestingThread());
        put("exception.message", nativeCrashInfo.getCrashReason());
        put("thread.name", nativeCrashInfo.getRequestingThread());
        put("view.id", sdkContext.getLastViewId());
        put("view.name", sdkContext.getLastViewName());
        put("session.id", sdkContext.getLastSessionId());
        put("user.id", sdkContext.getLastUserId());
        put("user.name", sdkContext.getLastUserName());
        put("user.tags", sdkContext.getLastUserTags());
        put("properties", sdkContext.getPropertiesJson());
        put("net.ip", sdkContext.getLastNetIp());
        put("net.model", sdkContext.getLastNetModel());
        // When the foreground state is unknown the key is left out instead of being sent as null.
        if (sdkContext.getLastInForeground() != null) {
          put("app.in_foreground", sdkContext.getLastInForeground());
        }
        put("rum.sampled", rumSampled);

      }
    }, true, true);
  }

  /**
   * Each method receives the crash directory path built in installCrashHandler.
   */
  public interface CrashHandler {
    List<NativeCrashInfo> loadCrashes(String crashDir);

    boolean deleteCrashFiles(String crashDir);

    void initNative(String crashDir);
  }

}
