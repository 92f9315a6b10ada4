/*
 * Captures uncaught Java exceptions on Android, stores each one as JSON in SharedPreferences, and
 * reports it as a span through OtelBridge the next time the pipeline starts or installs.
 * installHandlers saves the current default and main-thread handlers and puts this object in their
 * place. uncaughtException then records the crash when capture is enabled, forwards it to the
 * saved handler, and restores the handler chain. restoreSavedCrash reads the stored record back,
 * sends it through sendCrashEvent and deletes it. A lock and a per-thread flag keep concurrent or
 * nested crashes from being recorded twice.
 */
package com.tordenix.rum.capture.javacrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.crash.CaptureCrashService;
import com.tordenix.rum.android.sdk.crash.CrashCallStack;
import com.tordenix.rum.android.sdk.crash.CrashInfo;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.util.PackageUtils2;
import com.tordenix.rum.core.model.network.NetworkData;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class CaptureJavaCrashPipeline extends CapturePipeline<CrashCallStack> implements Thread.UncaughtExceptionHandler {
    /**
     * Used as the log tag for every message here; it is a mutable static, so reassigning it
     * changes all later tags.
     */
    public static String CRASH_TYPE = "javaCrash";
    /**
     * Default handler seen at first install; it is set only while still null, so later installs
     * keep the first non-null handler found.
     */
    public Thread.UncaughtExceptionHandler originalGlobalHandler;
    /**
     * Main thread's handler, captured together with originalGlobalHandler; it is tried first when
     * the main thread crashes.
     */
    public Thread.UncaughtExceptionHandler originalMainHandler;
    public final Thread mainThread;
    
    /**
     * Marks that the current thread is inside uncaughtException; needed because crashLock is
     * reentrant, so a nested call on the same thread passes tryLock and only this flag catches it.
     */
    public final ThreadLocal<Boolean> inHandler = new ThreadLocal<Boolean>() {
        @Override
        public Boolean initialValue() {
            return false;
        }
    };
    /**
     * Taken with tryLock and never waited on, so a second crashing thread is forwarded at once
     * instead of blocking behind the first.
     */
    public final Lock crashLock = new ReentrantLock();
    /**
     * True between a completed installHandlers and restoreHandlers; volatile so a stop on another
     * thread sees the value set during install.
     */
    public volatile boolean installed = false;
    
    public CaptureJavaCrashPipeline(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
        // Resolved once here so identity checks against the crashing thread work no matter which
        // thread builds the pipeline.
        mainThread = Looper.getMainLooper().getThread();
    }

    /**
     * Last-resort path when no other handler can take the exception: prints the trace, and only on
     * the main thread ends the process with status 10; on another thread it just returns and that
     * thread dies.
     */
    public final void printAndExit(Thread thread, Throwable ex) {
        ex.printStackTrace();
        if (thread == mainThread) {
            System.exit(10);
        }
    }


    /**
     * Reports a crash record straight away, without the SharedPreferences round trip.
     */
    public void onCrashData(CrashInfo crashData) {
        sendCrashEvent(crashData);
    }

    /**
     * Puts each saved handler back only if this object is still the installed one, so a handler
     * installed later is not cut out of the chain. installed is cleared even when a restore is
     * skipped, so a second call stops at the guard.
     */
    public final void restoreHandlers() {
        if (!installed) {
            Logger.logDebug(CRASH_TYPE, "Handler not installed, nothing to remove");
            return;
        }
        
        try {
            if (originalGlobalHandler != null) {
                Thread.UncaughtExceptionHandler currentGlobalHandler = Thread.getDefaultUncaughtExceptionHandler();
                if (currentGlobalHandler == this) {
                    Logger.logVerbose(CRASH_TYPE, "Restoring original global handler: " + originalGlobalHandler.getClass().getName());
                    Thread.setDefaultUncaughtExceptionHandler(originalGlobalHandler);
                } else {
                    Logger.logWarning(CRASH_TYPE, "Current global handler is not this instance " +
                        "(expected: " + this.getClass().getName() + ", actual: " + 
                        (currentGlobalHandler != null ? currentGlobalHandler.getClass().getName() : "null") + 
                        "). Another handler may have been installed after us. Not restoring to avoid breaking the chain.");
                }
            } else {
                Logger.logWarning(CRASH_TYPE, "Original global handler is null, cannot restore");
            }
            
            if (originalMainHandler != null) {
                try {
                    if (mainThread.getUncaughtExceptionHandler() == this) {
                        Logger.logVerbose(CRASH_TYPE, "Restoring original main thread handler: " + originalMainHandler.getClass().getName());
                        mainThread.setUncaughtExceptionHandler(originalMainHandler);
                    } else {
                        Logger.logWarning(CRASH_TYPE, "Current main thread handler is not this instance. " +
                            "Another handler may have been installed. Not restoring.");
                    }
                } catch (Exception e) {
                    Logger.logError(CRASH_TYPE, "Failed to restore main thread handler: " + e.getMessage());
                }
            } else {
                Logger.logDebug(CRASH_TYPE, "Original main thread handler is null, nothing to restore");
            }
            
            installed = false;
            Logger.logVerbose(CRASH_TYPE, "Handler removal completed");
        } catch (Throwable ex) {
            Logger.logError(CRASH_TYPE, "Error during handler removal: " + ex.getMessage());
        }
    }
    
    /**
     * Example: if no default handler existed, originalGlobalHandler stays null after the first
     * install; a second install then reads this object as the default, hits the check below and
     * returns without changing anything.
     */
    public void installHandlers() {
        if (originalGlobalHandler == null) {
            originalGlobalHandler = Thread.getDefaultUncaughtExceptionHandler();
            originalMainHandler = mainThread.getUncaughtExceptionHandler();
        }
        
        if (originalGlobalHandler == this) {
            Logger.logWarning(CRASH_TYPE, "Already installed as global handler, skipping re-installation");
            return;
        }
        
        Logger.logVerbose(CRASH_TYPE, "Saved original global handler: " + 
            (originalGlobalHandler != null ? originalGlobalHandler.getClass().getName() : "null"));
        Logger.logVerbose(CRASH_TYPE, "Saved original main thread handler: " + 
            (originalMainHandler != null ? originalMainHandler.getClass().getName() : "null"));
        
        // Another instance of this class is already the default; returning here leaves installed
        // false and skips restoreSavedCrash, so the existing instance keeps ownership of capture.
        if (originalGlobalHandler != null && originalGlobalHandler.getClass() == this.getClass()) {
            Logger.logWarning(CRASH_TYPE, "Detected another CaptureJavaCrashPipeline in handler chain. " +
                "The existing handler will continue to work. Skipping installation to avoid duplicate crash capture.");
            return;
        }
        
        Thread.setDefaultUncaughtExceptionHandler(this);
        Logger.logVerbose(CRASH_TYPE, "Global UncaughtExceptionHandler set");
        
        // A failure here is logged and installation still completes with only the global handler
        // set.
        try {
            mainThread.setUncaughtExceptionHandler(this);
            Logger.logVerbose(CRASH_TYPE, "Main thread UncaughtExceptionHandler set");
        } catch (Exception e) {
            Logger.logError(CRASH_TYPE, "Failed to set main thread handler: " + e.getMessage());
        }
        
        installed = true;
        // Sends any crash left by an earlier run, once the handlers are in place.
        restoreSavedCrash();
    }
    
    /**
     * Returns true whether or not the handlers were actually put back.
     */
    public boolean stop() {
        Logger.logVerbose(CRASH_TYPE, "Crash capture stopped. Removing handler from exception handler chain.");
        restoreHandlers();
        return true;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only one thread records a crash; any other goes straight to the original handler.
        if (!crashLock.tryLock()) {
            Log.w(CRASH_TYPE, "Another thread is handling crash, forwarding to original handler");
            // This thread goes to the global handler even when it is the main thread; only the
            // crash that won the lock is recorded.
            if (originalGlobalHandler != null && originalGlobalHandler != this) {
                originalGlobalHandler.uncaughtException(thread, ex);
            } else {
                printAndExit(thread, ex);
            }
            return;
        }
        
        try {
            // Reached when an original handler routes back into this object on the same thread;
            // forwarding again would loop, so the process is ended here.
            if (inHandler.get()) {
                Log.w(CRASH_TYPE, "Reentrant call detected! Breaking circular reference and terminating process.");
                printAndExit(thread, ex);
                return;
            }
            
            inHandler.set(true);
            try {
                boolean isEnabled = enabled();
                Logger.logDebug(CRASH_TYPE, "enabled : " + isEnabled);
                
                // The sampling result is stored with the crash as rumSampled rather than used to
                // drop it; any failure reading it counts as not sampled.
                boolean shouldSampleEvent = false;
                if (isEnabled) {
                    try {
                        BaseCaptureService service = CaptureCrashService.instance;
                        if (service != null) {
                            shouldSampleEvent = service.shouldSampleEvent();
                        }
                    } catch (Throwable e) {
                        Log.e(CRASH_TYPE, "Error checking JavaCrash sampling: " + e.getMessage(), e);
                        shouldSampleEvent = false;
                    }
                }
                
                if (isEnabled) {
                    try {
                        // Saving happens before forwarding because the original handler may end
                        // the process; a save failure is logged and does not stop forwarding.
                        saveCrashLocally(new CrashCallStack(thread, ex), shouldSampleEvent);
                    } catch (Throwable captureError) {
                        Log.e(CRASH_TYPE, "Error capturing crash: " + captureError.getMessage(), captureError);
                    }
                } else {
                    Log.d(CRASH_TYPE, "Crash capture disabled or not sampled, forwarding to original handler");
                }
                
                try {
                    // Main-thread crashes prefer the saved main handler, then the global one;
                    // other threads go straight to the global one. A handler equal to this object
                    // is skipped so it never calls itself.
                    if (thread == mainThread) {
                        if (originalMainHandler != null && originalMainHandler != this) {
                            Log.d(CRASH_TYPE, "Calling original main thread handler");
                            originalMainHandler.uncaughtException(thread, ex);
                        } else if (originalGlobalHandler != null && originalGlobalHandler != this) {
                            Log.d(CRASH_TYPE, "Main thread handler is null, calling global handler");
                            originalGlobalHandler.uncaughtException(thread, ex);
                        } else {
                            Log.d(CRASH_TYPE, "No original handler available, using system default");
                            printAndExit(thread, ex);
                        }
                    } else {
                        if (originalGlobalHandler != null && originalGlobalHandler != this) {
                            Log.d(CRASH_TYPE, "Calling original global handler");
                            originalGlobalHandler.uncaughtException(thread, ex);
                        } else {
                            Log.d(CRASH_TYPE, "No original handler available, using system default");
                            printAndExit(thread, ex);
                        }
                    }
                    // Runs only if the forwarded handler returns; when that handler throws, the
                    // catch below takes over and this is skipped.
                    try {
                        restoreHandlers();
                        Log.d(CRASH_TYPE, "Handler removed before calling original handler");
                    } catch (Throwable removeError) {
                        Log.e(CRASH_TYPE, "Error removing handler: " + removeError.getMessage(), removeError);
                    }
                } catch (Throwable handlerError) {
                    // A throwing original handler falls back to printAndExit with the original
                    // exception, not the handler's own error.
                    Log.e(CRASH_TYPE, "Error in original handler: " + handlerError.getMessage(), handlerError);
                    printAndExit(thread, ex);
                }
            } finally {
                // remove resets the flag to its initial false for any later crash on this thread.
                inHandler.remove();
            }
        } finally {
            try {
                // Released once per successful tryLock, which matches the reentrant hold count
                // when a nested call on the same thread also acquired it.
                crashLock.unlock();
            } catch (IllegalMonitorStateException e) {
                Log.w(CRASH_TYPE, "Failed to unlock crash lock: " + e.getMessage());
            }
        }
    }


    /**
     * Only flushes a stored crash; it does not install handlers.
     */
    public void start() {
        restoreSavedCrash();
    }

    public final void sendCrashEvent(final CrashInfo crashData) {
        // Ordered attribute map built with an anonymous LinkedHashMap subclass; the crash message
        // goes into both exception.caused_by and exception.message.
        OtelBridge.startSpanWithOptions("JavaCrash", new LinkedHashMap<String, Object>() {{
            put("session.id", crashData.getSessionId());
            put("timestamp", crashData.getTimestamp());
            put("event_type", "exception");
            put("alr.sdk_crash_internal", true);
            put("exception.escaped", false);
            put("exception.type", "crash");
            put("exception.subtype", "java");
            put("exception.caused_by", crashData.getExceptionMessage());
            put("exception.name", crashData.getExceptionType());
            put("exception.stack", crashData.getExceptionStacktrace());
            put("exception.thread_id", crashData.getThreadId());
            put("thread.name", crashData.getThreadName());
            put("view.id", crashData.viewId);
            put("view.name", crashData.viewName);
            put("user.id", crashData.userId);
            put("user.name", crashData.userName);
            put("user.tags", crashData.userTags);
            put("properties", crashData.properties);
            put("exception.message", crashData.getExceptionMessage());
            put("rum.sampled", crashData.rumSampled);
            // Network and foreground fields are added only when present, so a missing value leaves
            // the key out instead of sending null.
            if (crashData.netType != null) {
                put("net.model", crashData.netType);
            }
            if (crashData.netIp != null) {
                put("net.ip", crashData.netIp);
            }
            if (crashData.inForeground != null) {
                put("app.in_foreground", crashData.inForeground);
            }
        }}, true, true);
    }

    /**
     * Example: with service id s, the record lives under key localJavaCrash in preferences file
     * s_rum. The key is removed only after a non-null parse and a send that did not throw, so an
     * unparsable or failing record stays in place.
     */
    public final void restoreSavedCrash() {
        Context context = Options.InstanceHolder.getInstance().getContext();
        if (context == null) {
            Logger.logWarning(CRASH_TYPE, "getCrashJSONFile: Context is null");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(Options.InstanceHolder.getInstance().getServiceId() + "_rum", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String crashJson = sharedPreferences.getString("localJavaCrash", null);
            if (!TextUtils.isEmpty(crashJson)) {
                try {
                    CrashInfo crashData = CrashInfo.fromJson(crashJson);
                    if (crashData != null) {
                        sendCrashEvent(crashData);
                        // apply writes in the background; if the process exits before it lands,
                        // the same crash is sent again on the next call.
                        sharedPreferences.edit().remove("localJavaCrash").apply();
                    }
                } catch (Exception e) {
                    Logger.logError(CRASH_TYPE, "Error parsing javaCrash data: " + e.getMessage(), e);
                }
            }
        } else {
            Logger.logError(CRASH_TYPE, "getCrashJSONFile error SharedPreferences is null");
        }
    }


    /**
     * Entry point for recording a crash from outside the handler; it is always marked sampled and
     * only stored, not sent, until restoreSavedCrash runs.
     */
    public void captureCrash(CrashCallStack crashCallStack) {
        saveCrashLocally(crashCallStack, true);
    }
    
    /**
     * Only one slot exists: a new save overwrites any record not yet sent.
     */
    public final void saveCrashLocally(CrashCallStack crashCallStack, boolean shouldSample) {
        long timestamp = TimeSource.getCurrentTimeMillis();
        
        CrashInfo crashData = new CrashInfo();
        crashData.exceptionMessage = crashCallStack.getThrowable().getMessage();
        // Call stack entries become a JSON array string, so the whole trace fits in one
        // preferences value.
        crashData.exceptionStacktrace = new JSONArray(Arrays.asList(crashCallStack.getCallStackData())).toString();
        crashData.exceptionType = crashCallStack.getThrowable().getClass().getName();
        crashData.threadId = crashCallStack.getThread().getId();
        crashData.threadName = crashCallStack.getThread().getName();
        crashData.timestamp = timestamp;
        crashData.sessionId = SessionManager.sessionId;
        crashData.viewId = SdkSettings.getViewId();
        crashData.viewName = SdkSettings.viewName;
        crashData.userId = Options.InstanceHolder.getInstance().getUserId();
        crashData.userName = Options.InstanceHolder.getInstance().getUserName();
        crashData.userTags = Options.InstanceHolder.getInstance().getUserExtraInfoJson();
        crashData.properties = Options.InstanceHolder.getInstance().getPropertiesJson();
        crashData.rumSampled = shouldSample;
        
        NetworkData networkData = NetworkMonitor.getNetworkData();
        if (networkData != null) {
            crashData.netType = networkData.getConnectionType();
            crashData.netIp = networkData.getLocalAddress();
        }
        
        crashData.inForeground = PackageUtils2.isInForeground();
        
        String crashJson = crashData.toJson();
        
        // The record is fully built before this check; with no Context it is dropped.
        Context context = Options.InstanceHolder.getInstance().getContext();
        if (context == null) {
            Logger.logWarning(CRASH_TYPE, "addCrashJSONFile: Context is null");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(Options.InstanceHolder.getInstance().getServiceId() + "_rum", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("localJavaCrash", crashJson);
            // commit writes synchronously, so the record is on disk before uncaughtException goes
            // on to the original handler, which may end the process.
            editor.commit();
        } else {
            Logger.logError(CRASH_TYPE, "save local javaCrash failed");
        }
    }
}
