package com.tordenix.rum.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tordenix.rum.android.sdk.capture.CaptureManager;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.context.AppContextCollector;
import com.tordenix.rum.android.sdk.customcapture.CustomCrashCapture;
import com.tordenix.rum.android.sdk.customcapture.CustomEventCapture;
import com.tordenix.rum.android.sdk.customcapture.CustomLogCapture;
import com.tordenix.rum.android.sdk.customresource.CaptureCustomResourceService;
import com.tordenix.rum.android.sdk.device.DeviceInfo2;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.status.StatusCodes;
import com.tordenix.rum.android.sdk.util.ContextUtils;
import com.tordenix.rum.android.sdk.util.ErrorUtil;
import com.tordenix.rum.android.sdk.util.IntParser;
import com.tordenix.rum.android.sdk.util.JsonSetter;
import com.tordenix.rum.android.sdk.util.PackageUtils2;
import com.tordenix.rum.android.sdk.util.ProcessUtils;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.android.sdk.view.ViewManager;
import com.tordenix.rum.capture.custom.CustomSetting;
import com.tordenix.rum.capture.resource.customResource.Measuring;
import com.tordenix.rum.capture.resource.customTrace.TraceContext;
import com.tordenix.rum.capture.resource.customTrace.TraceProtocol;
import com.tordenix.rum.capture.sessionreplay.privacy.ImagePrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.SessionReplayConfiguration;
import com.tordenix.rum.capture.sessionreplay.privacy.TextAndInputPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacy;
import com.tordenix.rum.config.ConfigManager;
import com.tordenix.rum.core.ResourceSnapshotProvider;
import com.tordenix.rum.core.model.network.NetworkData;
import com.tordenix.rum.logger.LoggerLevelEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main SDK bootstrap, configuration, and public API dispatch entry.
 * 
 * <br/>
 *This class provides methods to initialize and control the SDK.
 */
public class AlibabaCloudRum {
    public static final String logTag = "AlibabaCloudRum";
    public static final int MAX_PENDING_CALLS = 256;
    public static final AtomicBoolean asyncStartup = new AtomicBoolean(false);
    public static final AtomicReference<StartupState> runtimeState = new AtomicReference<>(StartupState.IDLE);
    public static final Object stateLock = new Object();
    public static volatile CaptureManager captureManager;
    /**
     * Both executors use a single daemon thread. The single thread keeps tasks in submission
     * order, and the daemon flag means the threads never keep the process alive.
     */
    public static final ExecutorService publicApiExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rum-public-api");
        thread.setDaemon(true);
        return thread;
    });
    public static final ExecutorService initExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rum-init");
        thread.setDaemon(true);
        return thread;
    });
    public static final ConcurrentLinkedQueue<PendingCall> pendingCalls = new ConcurrentLinkedQueue<>();

    public static final Options sdkConfig = Options.InstanceHolder.getInstance();
    public static final OtelBridge otelManager = new OtelBridge();

    public interface PendingCall {
        /**
         * Returns the public API name.
         *
         * @return Public API name.
         */
        String getApiName();

        /**
         * Executes the deferred public API operation.
         */
        void execute();

        /**
         * Executes the deferred public API operation, logging any failure.
         */
        default void runSafely() {
            // Failures are caught per call, so one bad deferred call does not stop the remaining
            // queued calls from draining.
            try {
                execute();
            } catch (Throwable error) {
                Logger.logError(logTag, "%s drain failed: %s", getApiName(), error.toString());
            }
        }
    }

    public enum StartupState {
        IDLE,
        STARTING,
        READY,
        FAILED,
        STOPPED
    }

    public enum FeatureGate {
        NONE,
        CUSTOM_EVENT,
        CUSTOM_LOG,
        CUSTOM_CRASH
    }

    public static final class PublicApiCall implements PendingCall {
        public final String apiName;
        public final String eventName;
        public final LinkedHashMap<String, Object> attributes;
        public final FeatureGate featureGate;
        public final boolean async;

        /**
         * Creates the PublicApiCall.
         *
         * @param apiName Public API name.
         * @param eventName Event name.
         * @param attributes Attribute map.
         * @param featureGate Feature gate.
         */
        public PublicApiCall(String apiName, String eventName, Map<String, Object> attributes, FeatureGate featureGate) {
            this(apiName, eventName, attributes, featureGate, false);
        }

        /**
         * Creates the PublicApiCall.
         *
         * @param apiName Public API name.
         * @param eventName Event name.
         * @param attributes Attribute map.
         * @param featureGate Feature gate.
         * @param async Whether execution runs asynchronously.
         */
        public PublicApiCall(
                String apiName,
                String eventName,
                Map<String, Object> attributes,
                FeatureGate featureGate,
                boolean async) {
            this.apiName = apiName;
            this.eventName = eventName;
            // The attributes are deep-copied at construction, so the caller can change its map
            // after the call without changing what gets reported.
            this.attributes = copyMap(attributes);
            this.featureGate = featureGate;
            this.async = async;
        }

        @Override
        /**
         * Returns the name label.
         *
         * @return Name label.
         */
        public String getApiName() {
            return apiName;
        }

        @Override
        /**
         * Executes the deferred public API operation.
         */
        public void execute() {
            // The READY and feature-gate checks run at drain time. Calls whose feature was turned
            // off by the remote config that was just loaded are dropped here.
            if (!isReadyForImmediatePublicApi() || !isFeatureEnabled(featureGate)) {
                return;
            }
            Runnable task = () -> {
                // The checks are repeated inside the task because an async task runs later on
                // publicApiExecutor, and the SDK may have been stopped in between.
                if (!isReadyForImmediatePublicApi() || !isFeatureEnabled(featureGate)) {
                    return;
                }
                // The attributes are copied again so the span receives its own map and the queued
                // call's stored copy is never shared.
                OtelBridge.startSpanDefault(eventName, copyMap(attributes));
            };
            if (async) {
                publicApiExecutor.execute(task);
                return;
            }
            task.run();
        }
    }

    public static final class CustomResourceCall implements PendingCall {
        public final String apiName;
        public final String url;
        public final String method;
        public final String resourceType;
        public final int statusCode;
        public final String errorCode;
        public final boolean flag;
        public final String text;
        public final TraceContext traceContext;
        public final Measuring measuring;
        public final LinkedHashMap<String, Object> attributes;

        /**
         * Creates the CustomResourceCall.
         *
         * @param apiName Public API name.
         * @param url URL value.
         * @param method HTTP method.
         * @param resourceType Resource type.
         * @param statusCode Status code.
         * @param errorCode Error code.
         * @param flag Flag value.
         * @param text Text value.
         * @param traceContext Trace context.
         * @param measuring measuring payload.
         * @param attributes Attribute map.
         */
        public CustomResourceCall(
                String apiName,
                String url,
                String method,
                String resourceType,
                int statusCode,
                String errorCode,
                boolean flag,
                String text,
                TraceContext traceContext,
                Measuring measuring,
                Map<String, Object> attributes) {
            this.apiName = apiName;
            this.url = url;
            this.method = method;
            this.resourceType = resourceType;
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.flag = flag;
            this.text = text;
            // The trace context and measurements are copied when the call is queued, so changes
            // the caller makes later do not reach the deferred report. They are copied again at
            // execute time.
            this.traceContext = copyTraceContext(traceContext);
            this.measuring = copyMeasuring(measuring);
            this.attributes = copyMap(attributes);
        }

        @Override
        /**
         * Returns the name label.
         *
         * @return Name label.
         */
        public String getApiName() {
            return apiName;
        }

        @Override
        /**
         * Executes the deferred public API operation.
         */
        public void execute() {
            if (!isReadyForImmediatePublicApi()) {
                return;
            }
            CaptureCustomResourceService.reportCustomResource(
                    url,
                    method,
                    resourceType,
                    statusCode,
                    errorCode,
                    flag,
                    text,
                    copyTraceContext(traceContext),
                    copyMeasuring(measuring),
                    copyMap(attributes));
        }
    }

    public static final class ViewCall implements PendingCall {
        public final String apiName;
        public final String viewName;
        public final int viewIndex;
        public final boolean startEvent;
        public final String startSource;
        public final String source;
        public final LinkedHashMap<String, Object> customAttributes;
        public final long startTime;
        public final long endTime;
        public final LinkedHashMap<String, Object> viewStableAttributes;

        /**
         * Creates the ViewCall.
         *
         * @param apiName Public API name.
         * @param viewName View name.
         * @param viewIndex View index.
         * @param startEvent Whether this is a start event.
         * @param startSource Start source label.
         * @param source Source label.
         * @param customAttributes Custom attribute map.
         * @param startTime Start timestamp in milliseconds.
         * @param endTime Monotonic timestamp.
         * @param viewStableAttributes View stable attributes.
         */
        public ViewCall(
                String apiName,
                String viewName,
                int viewIndex,
                boolean startEvent,
                String startSource,
                String source,
                Map<String, Object> customAttributes,
                long startTime,
                long endTime,
                Map<String, Object> viewStableAttributes) {
            this.apiName = apiName;
            this.viewName = viewName;
            this.viewIndex = viewIndex;
            this.startEvent = startEvent;
            this.startSource = startSource;
            this.source = source;
            this.customAttributes = copyMap(customAttributes);
            this.startTime = startTime;
            this.endTime = endTime;
            this.viewStableAttributes = copyMap(viewStableAttributes);
        }

        /**
         * Creates a deferred view start event.
         *
         * @param apiName Public API name.
         * @param viewName View name.
         * @param viewIndex View index.
         * @param startSource Start source label.
         * @param source Source label.
         * @return New instance.
         */
        public static ViewCall createViewEvent(String apiName, String viewName, int viewIndex, String startSource, String source) {
            // A start event records the wall-clock and System.nanoTime at the moment of the call,
            // not at drain time. Stable attributes such as session, user and network are frozen
            // now for the same reason.
            return new ViewCall(apiName, viewName, viewIndex, true, startSource, source, null, TimeSource.getCurrentTimeMillis(), System.nanoTime(), buildFrozenViewStableAttributes());
        }

        /**
         * Creates a deferred view stop event.
         *
         * @param apiName Public API name.
         * @param viewName View name.
         * @param viewIndex View index.
         * @param customAttributes Custom attribute map.
         * @return New instance.
         */
        public static ViewCall createViewEventWithAttributes(String apiName, String viewName, int viewIndex, Map<String, Object> customAttributes) {
            // A stop event keeps only a monotonic time. startTime is 0 and the stable attributes
            // are null, because only the start event carries them.
            return new ViewCall(apiName, viewName, viewIndex, false, null, null, customAttributes, 0L, TimeSource.getNanoTime(), null);
        }

        @Override
        /**
         * Returns the name label.
         *
         * @return Name label.
         */
        public String getApiName() {
            return apiName;
        }

        @Override
        /**
         * Executes the deferred public API operation.
         */
        public void execute() {
            if (!isReadyForImmediatePublicApi()) {
                return;
            }
            if (startEvent) {
                // Start events go through recordViewEvent with the captured times. Stop events go
                // through recordTimedEvent with only the stop time. Both are used because the
                // views were queued rather than dispatched live.
                ViewManager.recordViewEvent(viewName, viewIndex, startSource, source, startTime, endTime, copyMap(viewStableAttributes));
                return;
            }
            ViewManager.recordTimedEvent(viewName, viewIndex, endTime, copyMap(customAttributes));
        }
    }

    // ===================== Public API =====================

    /**
     *Starts RUM monitoring synchronously with the current application context.
     *
     *@param endpoint Endpoint.
     *@param serviceId Service identifier.
     */
    public static void start(String endpoint, String serviceId) {
        start(ContextUtils.getCurrentApplication(), endpoint, serviceId, false);
    }

    /**
     *Starts RUM monitoring synchronously.
     *
     *@param context Runtime context.
     *@param endpoint Endpoint.
     *@param serviceId Service identifier.
     */
    public static void start(Context context, String endpoint, String serviceId) {
        start(context, endpoint, serviceId, false);
    }

    /**
     * Starts RUM monitoring with the current application context.
     * <br/>
     * When asyncMode is true, initialization runs on an internal SDK thread and
     * early public API calls are queued until startup finishes.
     *
     * @param endpoint Endpoint.
     * @param serviceId Service identifier.
     * @param asyncMode Whether initialization should run asynchronously.
     */
    public static void start(String endpoint, String serviceId, boolean asyncMode) {
        start(ContextUtils.getCurrentApplication(), endpoint, serviceId, asyncMode);
    }

    /**
     * Starts RUM monitoring.
     * <br/>
     * When asyncMode is true, initialization runs on an internal SDK thread and
     * early public API calls are queued until startup finishes.
     *
     * @param context Runtime context.
     * @param endpoint Endpoint.
     * @param serviceId Service identifier.
     * @param asyncMode Whether initialization should run asynchronously.
     */
    public static void start(Context context, String endpoint, String serviceId, boolean asyncMode) {
        Logger.logVerbose(logTag, "AlibabaCloudRum start, asyncMode=%s", asyncMode);
        final Context appContext;
        // The whole check-and-configure block runs under stateLock so two concurrent start calls
        // cannot both see IDLE and both begin startup. A FAILED state is reset to IDLE here, so a
        // start after a failed attempt is a retry, not a rejection.
        synchronized (stateLock) {
            StartupState currentState = getRuntimeState();
            if (currentState == StartupState.FAILED) {
                Logger.logWarning(logTag, "retry rum initialization after previous failure");
                resetFailedStateForRestart();
                currentState = getRuntimeState();
            }
            if (currentState != StartupState.IDLE) {
                logRejectedStart(currentState);
                return;
            }
            // 1) Check the parameters
            if (context == null) {
                Logger.logWarning(logTag, "context must not be null!");
                return;
            }
            // The application context is kept, not the caller's context, so the SDK never holds
            // onto an Activity.
            appContext = context.getApplicationContext();
            // A call from a non-main process returns with the state still IDLE, leaving start()
            // callable again.
            if (!ProcessUtils.isMainProcess(appContext)) {
                Logger.logWarning(logTag, "rum should be initialized only in the main process!");
                return;
            }
            if (TextUtils.isEmpty(endpoint)) {
                Logger.logWarning(logTag, "endpoint must not be null or empty!");
                return;
            }
            if (!TextUtils.isEmpty(serviceId)) {
                sdkConfig.setServiceId(serviceId);
            }
            if (!isValidServiceId()) {
                Logger.logWarning(logTag, "serviceId and workspace must not be null or empty or invalid!");
                return;
            }
            // The endpoint is stored first, and a blank derived host then rejects the start.
            // Because the check comes after the store, a rejected endpoint stays stored in
            // sdkConfig.
            sdkConfig.setEndpoint(endpoint);
            if (TextUtils.isEmpty(sdkConfig.getHost())) {
                Logger.logWarning(logTag, "endpoint must not be invalid!");
                return;
            }
            // 2) Save the context
            sdkConfig.setContext(appContext);

            // 3) Get the config info
            sdkConfig.setAppName(PackageUtils2.getAppName(appContext));
            sdkConfig.setBundleId(PackageUtils2.getPackageName(appContext));
            sdkConfig.setPaused(false);
            // Any trace id left over from before is cleared on every accepted start.
            sdkConfig.clearTraceId();

            sdkConfig.setConfigEnabled(false);
            if (isFlutterSupported()) {
                sdkConfig.setPlatform("flutter");
            }
            // The state moves to STARTING inside the lock, but performStartup below runs outside
            // it. This lets stop() take the lock and set STOPPED while startup is still in
            // progress; performStartup notices that at each continueStartupAfterAsyncStop
            // checkpoint.
            transitionToStarting(asyncMode);
        }
        // In async mode startup runs on the single rum-init thread and the caller returns at once.
        // In sync mode it runs on the caller's thread, and asyncStartup stays false, so calls from
        // other threads during that window are rejected rather than queued.
        if (asyncMode) {
            initExecutor.execute(() -> performStartup(appContext));
            return;
        }
        performStartup(appContext);
    }

    /**
     * Stops the SDK.
     * <br/>
     * Pending public API calls are dropped, capture is uninstalled and a stopped
     * SDK cannot be started again.
     */
    public static void stop() {
        synchronized (stateLock) {
            StartupState currentState = getRuntimeState();
            if (currentState == StartupState.IDLE) {
                Logger.logWarning(logTag, "rum sdk not started");
                return;
            }
            if (currentState == StartupState.STOPPED) {
                Logger.logWarning(logTag, "rum sdk has been stopped");
                return;
            }

            // STOPPED is published before any teardown so an in-flight performStartup stops at its
            // next checkpoint instead of installing more capture after this point. Pending calls
            // are dropped under the lock so a concurrent drain cannot run them.
            runtimeState.set(StartupState.STOPPED);
            asyncStartup.set(false);
            sdkConfig.setConfigEnabled(false);
            sdkConfig.setPaused(true);
            clearPendingPublicApiCalls("stop");
        }
        // Teardown runs outside stateLock. Each step is guarded so one failure does not stop the
        // rest from running.
        SessionReplayCaptureService sessionReplayCaptureService = SessionReplayCaptureService.getInstance();
        if (sessionReplayCaptureService != null) {
            sessionReplayCaptureService.shutdown();
        }
        safeUninstallCaptureManager();
        safeStopAppContextListening();
        try {
            OtelBridge.reset();
        } catch (Throwable ignored) {
        }
    }

    private static void performStartup(Context appContext) {
        // The persisted state is restored before OpenTelemetry and config are initialised, so
        // those steps see the previous run's values.
        restoreLastRuntimeState(getLocalDataPreferences(appContext));
        Logger.logDebug(logTag, "lastSession:%s, lastViewId:%s, lastViewName:%s, lastUserId:%s, lastUserName:%s, lastUserTags:%s",
                sdkConfig.getLastSessionId(),
                sdkConfig.getLastViewId(),
                sdkConfig.getLastViewName(),
                sdkConfig.getLastUserId(),
                sdkConfig.getLastUserName(),
                sdkConfig.getLastUserTags());

        final OtelBridge otelBridge;
        try {
            otelManager.initOtel(sdkConfig);
            otelBridge = otelManager;
        } catch (Throwable error) {
            handleStartupFailure("sOtel init", error);
            return;
        }
        if (!continueStartupAfterAsyncStop()) {
            return;
        }

        final ConfigManager configManager = ConfigManager.getInstance();
        try {
            configManager.init(sdkConfig, otelBridge);
        } catch (Throwable error) {
            handleStartupFailure("config init", error);
            return;
        }
        if (!continueStartupAfterAsyncStop()) {
            return;
        }

        final RumConfig rumConfig;
        try {
            rumConfig = configManager.start();
        } catch (Throwable error) {
            handleStartupFailure("config start", error);
            return;
        }
        if (rumConfig == null) {
            // A null config is treated the same as a thrown error, so the state moves to FAILED.
            handleStartupFailure("config start", new IllegalStateException("config must not be null"));
            return;
        }
        if (!continueStartupAfterAsyncStop()) {
            return;
        }

        sdkConfig.setRumConfig(rumConfig);
        sdkConfig.setConfigEnabled(rumConfig.isEnabled());

        final CaptureManager installManager = new CaptureManager(sdkConfig, otelBridge);
        // The manager is published before start() so a concurrent stop() or failure path can find
        // and uninstall it even while installation is still running.
        captureManager = installManager;
        try {
            installManager.start();
        } catch (Throwable error) {
            // A capture install failure is only logged. Startup still continues to READY with
            // whatever capture did install.
            Logger.logWarning(logTag, "capture install error: %s", error.toString());
        }
        // Each checkpoint after capture installation must undo the capture and listeners already
        // set up, because stop() may have run its own teardown before these existed.
        if (!continueStartupAfterAsyncStop()) {
            safeUninstallCaptureManager();
            return;
        }

        try {
            AppContextCollector.getInstance(appContext).startListeners();
        } catch (Throwable error) {
            Logger.logWarning(logTag, "AppContextHelper.startListening error: %s", error.toString());
        }
        if (!continueStartupAfterAsyncStop()) {
            safeUninstallCaptureManager();
            safeStopAppContextListening();
            return;
        }

        try {
            configManager.registerConfigChanged(installManager);
        } catch (Throwable error) {
            Logger.logWarning(logTag, "registerConfigChanged error: %s", error.toString());
        }
        // READY must be set before the drain. Every PendingCall.execute returns without doing
        // anything unless the state is READY, so draining first would silently discard every
        // queued call.
        transitionToReady();
        Logger.logInfo(logTag, "rum init success");
        // The drain runs on the thread that did startup, which is rum-init in async mode. Calls
        // made by other threads once READY is set go straight through, so they can be recorded
        // before older queued calls that are still draining.
        drainPendingPublicApiCalls();
    }

    /**
     * This returns false only when stop() has set STOPPED during startup. In that case it repeats
     * the teardown, because stop() may have run before the pieces being removed were installed.
     */
    private static boolean continueStartupAfterAsyncStop() {
        if (getRuntimeState() != StartupState.STOPPED) {
            return true;
        }
        safeUninstallCaptureManager();
        safeStopAppContextListening();
        return false;
    }

    private static void handleStartupFailure(String stage, Throwable error) {
        Logger.logError(logTag, "%s error: %s", stage, error.toString());
        synchronized (stateLock) {
            // If stop() won the race, STOPPED is kept. Overwriting it with FAILED would let a
            // later start() retry after an explicit stop.
            if (getRuntimeState() == StartupState.STOPPED) {
                return;
            }
            transitionToFailed();
            sdkConfig.setConfigEnabled(false);
            clearPendingPublicApiCalls(stage);
        }
        safeUninstallCaptureManager();
        safeStopAppContextListening();
    }

    private static void safeUninstallCaptureManager() {
        // This falls back to the static CaptureManager.instance when the field is already null, so
        // a manager installed elsewhere is still removed.
        CaptureManager manager = captureManager != null ? captureManager : CaptureManager.instance;
        if (manager == null) {
            return;
        }
        try {
            manager.uninstallAll();
        } catch (Throwable error) {
            Logger.logWarning(logTag, "capture uninstall error: %s", error.toString());
        } finally {
            // The field is cleared even when uninstall throws, so a second teardown does not try
            // to uninstall the same manager again.
            captureManager = null;
        }
    }

    private static void safeStopAppContextListening() {
        Context context = sdkConfig.getContext();
        if (context == null) {
            return;
        }
        try {
            AppContextCollector.getInstance(context).stopListeners();
        } catch (Throwable error) {
            Logger.logWarning(logTag, "AppContextHelper.stopListening error: %s", error.toString());
        }
    }

    private static void transitionToStarting(boolean asyncMode) {
        runtimeState.set(StartupState.STARTING);
        asyncStartup.set(asyncMode);
    }

    private static void transitionToReady() {
        synchronized (stateLock) {
            runtimeState.set(StartupState.READY);
            asyncStartup.set(false);
        }
    }

    private static void transitionToFailed() {
        runtimeState.set(StartupState.FAILED);
        asyncStartup.set(false);
    }

    private static StartupState getRuntimeState() {
        return runtimeState.get();
    }

    private static void logRejectedStart(StartupState currentState) {
        switch (currentState) {
            case STARTING:
            case READY:
                Logger.logWarning(logTag, "rum has been initialized!");
                break;
            case FAILED:
                Logger.logError(logTag, "rum initialization failed and restart is not supported!");
                break;
            case STOPPED:
                Logger.logWarning(logTag, "rum has been stopped!");
                break;
            case IDLE:
            default:
                break;
        }
    }

    /**
     * Calls are queued only during an asynchronous startup. A synchronous STARTING state, or any
     * other state, makes the public API run the call immediately or reject it.
     */
    private static boolean shouldBufferPublicApi() {
        return asyncStartup.get() && getRuntimeState() == StartupState.STARTING;
    }

    private static boolean isReadyForImmediatePublicApi() {
        return getRuntimeState() == StartupState.READY;
    }

    /**
     * Only STOPPED blocks option changes. They are accepted while IDLE, STARTING, READY and
     * FAILED, so they can be set before start().
     */
    private static boolean canMutateSdkOptions(String apiName) {
        if (getRuntimeState() == StartupState.STOPPED) {
            logPublicApiUnavailable(apiName);
            return false;
        }
        return true;
    }

    /**
     * Service id and workspace cannot change while STARTING or after STOPPED. Startup validates
     * them and uses the service id as the preferences file name, so a change mid-start would leave
     * the two out of step. IDLE, READY and FAILED allow the change.
     */
    private static boolean canMutateStartupIdentity(String apiName) {
        StartupState currentState = getRuntimeState();
        if (currentState == StartupState.STARTING || currentState == StartupState.STOPPED) {
            logPublicApiUnavailable(apiName);
            return false;
        }
        return true;
    }

    private static void logPublicApiUnavailable(String apiName) {
        StartupState currentState = getRuntimeState();
        if (currentState == StartupState.FAILED) {
            Logger.logError("AlibabaCloudRUM", "<" + apiName + "> SDK startup failed");
            return;
        }
        if (currentState == StartupState.STARTING) {
            Logger.logError("AlibabaCloudRUM", "<" + apiName + "> SDK is still starting");
            return;
        }
        Logger.logError("AlibabaCloudRUM", "<" + apiName + "> SDK is not started or has been stopped");
    }

    /**
     * The queue is capped at MAX_PENDING_CALLS by dropping the oldest entries first. For example,
     * with 256 calls queued, a 257th evicts the first one. Queueing happens under stateLock, and a
     * call that arrives after asynchronous startup has finished runs directly instead.
     */
    private static void enqueuePendingCall(PendingCall pendingCall) {
        if (pendingCall == null) {
            return;
        }
        synchronized (stateLock) {
            if (shouldBufferPublicApi()) {
                while (pendingCalls.size() >= MAX_PENDING_CALLS) {
                    PendingCall discarded = pendingCalls.poll();
                    if (discarded == null) {
                        break;
                    }
                    Logger.logWarning(logTag, "pending public api queue full, drop oldest call: %s", discarded.getApiName());
                }
                pendingCalls.offer(pendingCall);
                return;
            }
        }
        pendingCall.runSafely();
    }

    private static void drainPendingPublicApiCalls() {
        PendingCall pendingCall;
        while ((pendingCall = pendingCalls.poll()) != null) {
            pendingCall.runSafely();
        }
    }

    private static void clearPendingPublicApiCalls(String stage) {
        int clearedCount = 0;
        while (pendingCalls.poll() != null) {
            clearedCount++;
        }
        if (clearedCount > 0) {
            Logger.logWarning(logTag, "clear pending public api calls, reason=%s, cleared=%d", stage, clearedCount);
        }
    }

    private static void resetFailedStateForRestart() {
        runtimeState.set(StartupState.IDLE);
        asyncStartup.set(false);
        sdkConfig.setConfigEnabled(false);
        sdkConfig.setPaused(false);
        sdkConfig.setRumConfig((RumConfig) null);
    }

    private static void putIfNotEmpty(Map<String, Object> target, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        target.put(key, value);
    }

    /**
     * This is a snapshot of the context attributes at call time, so queued events keep the
     * session, user and network state from when they happened. Empty values are left out rather
     * than stored as blanks.
     */
    private static LinkedHashMap<String, Object> buildFrozenCommonAttributes(long timestamp) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("timestamp", timestamp);
        putIfNotEmpty(attributes, "session.id", SessionManager.sessionId);
        putIfNotEmpty(attributes, "view.id", SdkSettings.getViewId());
        putIfNotEmpty(attributes, "view.name", SdkSettings.viewName);
        Options options = sdkConfig;
        putIfNotEmpty(attributes, "user.id", options.getUserId());
        putIfNotEmpty(attributes, "user.name", options.getUserName());
        putIfNotEmpty(attributes, "user.tags", options.getUserExtraInfoJson());
        putIfNotEmpty(attributes, "properties", options.getPropertiesJson());
        NetworkData networkData = NetworkMonitor.getNetworkData();
        if (networkData != null) {
            putIfNotEmpty(attributes, "net.model", networkData.getConnectionType());
            putIfNotEmpty(attributes, "net.ip", networkData.getLocalAddress());
        }
        return attributes;
    }

    private static LinkedHashMap<String, Object> buildFrozenViewStableAttributes() {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        putIfNotEmpty(attributes, "session.id", SessionManager.sessionId);
        Options options = sdkConfig;
        putIfNotEmpty(attributes, "user.id", options.getUserId());
        putIfNotEmpty(attributes, "user.name", options.getUserName());
        putIfNotEmpty(attributes, "user.tags", options.getUserExtraInfoJson());
        putIfNotEmpty(attributes, "properties", options.getPropertiesJson());
        NetworkData networkData = NetworkMonitor.getNetworkData();
        if (networkData != null) {
            putIfNotEmpty(attributes, "net.model", networkData.getConnectionType());
            putIfNotEmpty(attributes, "net.ip", networkData.getLocalAddress());
        }
        // This returns null instead of an empty map when none of the attributes had a value.
        return attributes.isEmpty() ? null : attributes;
    }

    /**
     * App-level properties go in first and the caller's properties second, so the caller wins on
     * duplicate keys. For example, app {a:1,b:2} plus call {b:3} gives {"a":1,"b":3}. The result
     * is null when both sides are null or empty, or when JSON conversion fails.
     */
    private static String buildMergedPropertiesJson(Map<String, Object> properties) {
        Map<String, Object> mergedProperties = new LinkedHashMap<>();
        Map<String, Object> appLevelProps = sdkConfig.getProperties();
        if (appLevelProps != null) {
            mergedProperties.putAll(copyMap(appLevelProps));
        }
        if (properties != null) {
            mergedProperties.putAll(copyMap(properties));
        }
        if (mergedProperties.isEmpty()) {
            return null;
        }
        try {
            JSONObject propertiesJson = SdkUtils.mapToJson(mergedProperties);
            return propertiesJson == null ? null : propertiesJson.toString();
        } catch (JSONException error) {
            Logger.logError(logTag, "buildMergedPropertiesJson error: %s", error.getMessage());
            return null;
        }
    }

    /**
     * Entries with null keys are dropped, and a null source gives null rather than an empty map.
     */
    private static LinkedHashMap<String, Object> copyMap(Map<String, Object> source) {
        if (source == null) {
            return null;
        }
        LinkedHashMap<String, Object> target = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            target.put(entry.getKey(), deepCopyValue(entry.getValue()));
        }
        return target;
    }

    /**
     * Nested Maps and Lists are copied recursively, and nested map keys are turned into Strings
     * with String.valueOf. All other values, including arrays and mutable objects, are shared with
     * the source, not copied.
     */
    private static Object deepCopyValue(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copied = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                copied.put(String.valueOf(entry.getKey()), deepCopyValue(entry.getValue()));
            }
            return copied;
        }
        if (value instanceof List) {
            ArrayList<Object> copied = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copied.add(deepCopyValue(item));
            }
            return copied;
        }
        return value;
    }

    /**
     * A missing protocol defaults to W3C. Any failure while building the copy drops the trace
     * context (returns null) instead of failing the report.
     */
    private static TraceContext copyTraceContext(TraceContext traceContext) {
        if (traceContext == null) {
            return null;
        }
        try {
            return new TraceContext(
                    traceContext.getTraceId(),
                    traceContext.getSpanId(),
                    traceContext.getParentSpanId(),
                    traceContext.getSampled(),
                    traceContext.getProtocol() == null ? TraceProtocol.W3C : traceContext.getProtocol());
        } catch (Throwable error) {
            Logger.logWarning(logTag, "copyTraceContext error: %s", error.toString());
            return null;
        }
    }

    private static Measuring copyMeasuring(Measuring measuring) {
        if (measuring == null) {
            return null;
        }
        return new Measuring(
                measuring.getDuration(),
                measuring.getSize(),
                measuring.getConnectDuration(),
                measuring.getSslDuration(),
                measuring.getDnsDuration(),
                measuring.getRedirectDuration(),
                measuring.getFirstByteDuration(),
                measuring.getDownloadDuration());
    }

    private static boolean isFeatureEnabled(FeatureGate featureGate) {
        switch (featureGate) {
            case CUSTOM_EVENT:
                return CustomEventCapture.isEnabled3();
            case CUSTOM_LOG:
                return CustomLogCapture.isEnabled4();
            case CUSTOM_CRASH:
                return CustomCrashCapture.isEnabled2();
            case NONE:
            default:
                return true;
        }
    }

    private static LinkedHashMap<String, Object> buildCustomCrashAttributes(String key,
                                                                            String value,
                                                                            String text) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        attributes.put("event_type", "exception");
        attributes.put("custom.type", "exception");
        attributes.put("exception.escaped", false);
        attributes.put("exception.type", "custom");
        attributes.put("exception.name", key);
        attributes.put("exception.message", value);
        attributes.put("exception.caused_by", value);
        attributes.put("exception.stack", text);
        return attributes;
    }

    private static void appendFlutterTraceAttributes(Map<String, Object> target, Map<String, Object> requestHeaders) {
        if (requestHeaders == null || requestHeaders.isEmpty()) {
            return;
        }
        Logger.logVerbose(logTag, "<flutterReportResource> process trace header start");
        Map<String, Object> copiedHeaders = new HashMap<>();
        for (Map.Entry<String, Object> entry : requestHeaders.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Only the traceparent, tracestate and sw8 headers are kept. All other request headers
            // are ignored.
            if ("traceparent".equals(key) || "tracestate".equals(key) || "sw8".equals(key)) {
                copiedHeaders.put(key, deepCopyValue(entry.getValue()));
            }
        }
        if (copiedHeaders.isEmpty()) {
            Logger.logVerbose(logTag, "<flutterReportResource> process trace header end");
            return;
        }
        String traceId = "";
        String spanId = "";
        Object traceparentObject = copiedHeaders.get("traceparent");
        // traceparent takes precedence. Its dash-separated fields give the trace id at index 1 and
        // the span id at index 2. For example, "00-aaa-bbb-01" gives trace "aaa" and span "bbb".
        // sw8 is read only when traceparent is missing or is not a String.
        if (traceparentObject instanceof String) {
            String[] tmp = ((String) traceparentObject).split("-");
            if (tmp.length >= 3) {
                traceId = tmp[1];
                spanId = tmp[2];
            }
        } else {
            Object sw8Object = copiedHeaders.get("sw8");
            if (sw8Object instanceof String) {
                String[] splitArray = ((String) sw8Object).split("-");
                if (splitArray.length >= 3) {
                    try {
                        // The sw8 fields 1 and 2 are Base64-decoded. A
                        // decode failure leaves both ids empty instead of dropping the report.
                        traceId = new String(Base64.decode(splitArray[1], Base64.NO_WRAP));
                        spanId = new String(Base64.decode(splitArray[2], Base64.NO_WRAP));
                    } catch (IllegalArgumentException error) {
                        Logger.logWarning(logTag, "<flutterReportResource> failed to decode SW8 header: %s", error.toString());
                    }
                }
            }
        }
        // The trace id is written even when it is empty. It is also stored through setTraceId,
        // which is the value getLastTraceId returns.
        target.put("resource.trace_id", traceId);
        sdkConfig.setTraceId(traceId);
        JSONObject headerJson = new JSONObject(copiedHeaders);
        JSONObject traceContextJson = new JSONObject();
        // The sample rate (100) and the sampled flag (true) are fixed values here, not taken from
        // any header.
        JsonSetter.put(headerJson, "sample", 100);
        JsonSetter.put(headerJson, "sampled", true);
        JsonSetter.put(headerJson, "spanId", spanId);
        JsonSetter.put(traceContextJson, "headers", headerJson);
        target.put("resource.trace_data", traceContextJson.toString());
        // times is set only when at least one trace header was present.
        target.put("times", 1);
        Logger.logVerbose(logTag, "<flutterReportResource> process trace header end");
    }

    /**
     * A non-empty error message always counts as failure (0). Otherwise the status code is
     * classified, and an unparsable code is passed as -1.
     */
    private static int resolveFlutterResourceSuccess(String statusCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            return 0;
        }
        return StatusCodes.classify(IntParser.parseInt(statusCode, -1));
    }

    private static LinkedHashMap<String, Object> buildCustomEventAttributes(String key,
                                                                            String value,
                                                                            String text,
                                                                            String json,
                                                                            Map<String, Object> extra) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        attributes.put("event_type", "custom");
        attributes.put("custom.name", key);
        attributes.put("custom.value", value);
        attributes.put("custom.group", text);
        attributes.put("custom.snapshots", json);
        attributes.put("custom.parent_type", "event");
        attributes.put("custom.type", "event");
        attributes.put("properties", buildMergedPropertiesJson(extra));
        return attributes;
    }

    private static LinkedHashMap<String, Object> buildCustomLogAttributes(String content,
                                                                          String name,
                                                                          String level,
                                                                          String snapshots,
                                                                          Map<String, Object> properties) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        attributes.put("event_type", "custom");
        // A missing name defaults to "default" and a missing level defaults to "info". The queued
        // setCustomLog call uses the same default for its event name so the two stay consistent.
        attributes.put("custom.name", TextUtils.isEmpty(name) ? "default" : name);
        attributes.put("custom.snapshots", snapshots);
        attributes.put("custom.parent_type", "log");
        attributes.put("custom.type", "log");
        attributes.put("custom.log_level", TextUtils.isEmpty(level) ? "info" : level);
        attributes.put("custom.log_content", content);
        attributes.put("properties", buildMergedPropertiesJson(properties));
        return attributes;
    }

    private static LinkedHashMap<String, Object> buildExceptionAttributes(String key,
                                                                          String value,
                                                                          String text,
                                                                          String json) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        attributes.put("event_type", "exception");
        attributes.put("exception.escaped", false);
        attributes.put("exception.type", "crash");
        attributes.put("exception.subtype", value);
        attributes.put("exception.name", key);
        attributes.put("exception.message", text);
        attributes.put("exception.caused_by", text);
        attributes.put("exception.stack", json);
        return attributes;
    }

    private static LinkedHashMap<String, Object> buildFlutterResourceAttributes(String url,
                                                                                String method,
                                                                                int connectTime,
                                                                                int responseTime,
                                                                                String text,
                                                                                long responseDataSize,
                                                                                String responseCode,
                                                                                String text5,
                                                                                Map<String, Object> requestHeaders,
                                                                                String snapshots) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        Uri uri = Uri.parse(url);
        String name = TextUtils.isEmpty(uri.getEncodedPath()) ? "" : uri.getEncodedPath();
        String domain = TextUtils.isEmpty(uri.getHost()) ? "" : uri.getHost();
        attributes.put("event_type", "resource");
        attributes.put("resource.url", url);
        attributes.put("resource.name", name);
        attributes.put("resource.domain", domain);
        attributes.put("resource.method", TextUtils.isEmpty(method) ? "GET" : method);
        attributes.put("resource.type", TextUtils.isEmpty(text) ? "api" : text);
        attributes.put("resource.success", resolveFlutterResourceSuccess(responseCode, text5));
        // Negative sizes and durations are clamped to 0, and the total duration is the sum of the
        // two clamped parts. For example, connect 30 and response -5 give a duration of 30.
        attributes.put("resource.size", String.valueOf(Math.max(responseDataSize, 0L)));
        attributes.put("resource.connect_duration", String.valueOf(Math.max(connectTime, 0)));
        attributes.put("resource.first_byte_duration", String.valueOf(Math.max(responseTime, 0)));
        attributes.put("resource.duration", String.valueOf(Math.max(connectTime, 0) + Math.max(responseTime, 0)));
        attributes.put("resource.message", TextUtils.isEmpty(text5) ? "" : text5);
        attributes.put("resource.status_code", TextUtils.isEmpty(responseCode) ? "" : responseCode);
        // The headers are copied first, so the trace parsing reads a snapshot of the caller's map.
        appendFlutterTraceAttributes(attributes, copyMap(requestHeaders));
        if (!TextUtils.isEmpty(snapshots)) {
            attributes.put("resource.snapshots", snapshots);
        }
        return attributes;
    }

    private static LinkedHashMap<String, Object> buildFlutterActionAttributes(String type, String name, String methodInfo) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        attributes.put("event_type", "action");
        attributes.put("action.type", type);
        attributes.put("action.name", name);
        attributes.put("action.method_info", methodInfo);
        return attributes;
    }

    private static LinkedHashMap<String, Object> buildFlutterLongTaskAttributes(String message, String stack) {
        LinkedHashMap<String, Object> attributes = buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis());
        attributes.put("event_type", "longTask");
        attributes.put("longtask.source", "EVENT");
        attributes.put("longtask.type", "fps");
        attributes.put("longtask.message", message);
        attributes.put("longtask.stack", stack);
        return attributes;
    }

    private static String buildFlutterResourceEventName(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getEncodedPath())) {
            return "";
        }
        return uri.getEncodedPath();
    }

    private static void reportFlutterResourceInternal(String url,
                                                      String method,
                                                      int connectTime,
                                                      int responseTime,
                                                      String text,
                                                      long responseDataSize,
                                                      String responseCode,
                                                      String text4,
                                                      Map<String, Object> requestHeaders,
                                                      String snapshots) {
        // This is rechecked on the executor thread because the SDK can be stopped between dispatch
        // and execution.
        if (!isReadyForImmediatePublicApi()) {
            return;
        }
        try {
            OtelBridge.createRecordedSpan(
                    buildFlutterResourceEventName(url),
                    buildFlutterResourceAttributes(
                            url,
                            method,
                            connectTime,
                            responseTime,
                            text,
                            responseDataSize,
                            responseCode,
                            text4,
                            requestHeaders,
                            snapshots));
        } catch (Throwable error) {
            Logger.logWarning(logTag, "<flutterReportResource> async report failed: %s", error.getMessage());
        }
    }

    /**
     * Returns the current session id.
     *
     * @return Session id, or {@code null} when the SDK is not ready.
     */
    public static String getSessionId() {
        // This returns null unless the state is READY, including during STARTING, FAILED and after
        // STOPPED.
        try {
            if (!isReadyForImmediatePublicApi()) {
                return null;
            }
            return SessionManager.sessionId;
        } catch (Throwable error) {
            Logger.logWarning(logTag, "getSessionId failed, err: %s", error.toString());
        }
        return null;
    }

    /**
     * Returns the last recorded trace id.
     *
     * @return Trace id, or {@code null} when the SDK is not ready.
     */
    public static String getLastTraceId() {
        try {
            if (!isReadyForImmediatePublicApi()) {
                return null;
            }
            // This returns the trace id stored by the last Flutter resource report that carried
            // trace headers.
            return sdkConfig.getTraceId();
        } catch (Throwable error) {
            Logger.logWarning(logTag, "getLastTraceId failed, err: %s", error.toString());
        }
        return null;
    }

    /**
     * Switches the SDK log level between verbose and info.
     *
     * @param enable Whether verbose logging is enabled.
     */
    public static void setDebuggable(boolean enable) {
        if (!canMutateSdkOptions("setDebuggable")) {
            return;
        }
        // Sets the log level.
        sdkConfig.setLogLevel(
                enable
                        ? LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_VERBOSE
                        : LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_INFO
        );
    }

    /**
     * Sets the service id.
     * <br/>
     * Ignored while the SDK is starting or after it has been stopped.
     *
     * @param serviceId Service id.
     */
    public static void setServiceId(String serviceId) {
        if (!canMutateStartupIdentity("setServiceId")) {
            return;
        }
        sdkConfig.setServiceId(serviceId);
    }

    /**
     *Sets the resource snapshot provider for OkHttp3 requests.
     *
     * @param snapshotHandler Snapshot handler.
     */
    public static void setOkHttp3ResourceSnapshotProvider(ResourceSnapshotProvider snapshotHandler) {
        if (!canMutateSdkOptions("setOkHttp3ResourceSnapshotProvider")) {
            return;
        }
        Options.InstanceHolder.getInstance().setOkHttp3ResourceSnapshotProvider(snapshotHandler);
    }

    /**
     *Sets the resource snapshot provider for OkHttp2 requests.
     *
     * @param snapshotHandler Snapshot handler.
     */
    public static void setOkHttp2ResourceSnapshotProvider(ResourceSnapshotProvider snapshotHandler) {
        if (!canMutateSdkOptions("setOkHttp2ResourceSnapshotProvider")) {
            return;
        }
        Options.InstanceHolder.getInstance().setOkHttp2ResourceSnapshotProvider(snapshotHandler);
    }

    /**
     *Sets the resource snapshot provider for HttpUrlConnection requests.
     *
     * @param snapshotHandler Snapshot handler.
     */
    public static void setHttpUrlConnectionResourceSnapshotProvider(ResourceSnapshotProvider snapshotHandler) {
        if (!canMutateSdkOptions("setHttpUrlConnectionResourceSnapshotProvider")) {
            return;
        }
        Options.InstanceHolder.getInstance().setHttpUrlConnectionResourceSnapshotProvider(snapshotHandler);
    }

    /**
     * Sets the userName and persists it.
     * <br/>
     * After calling this method, your monitoring data will be associated with
     * the user name.
     *
     * @param userName UserName.
     */
    public static void setUserName(String userName) {
        if (!canMutateSdkOptions("setUserName")) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            sdkConfig.setUserName(userName);
            // The preferences file is named from getServiceId() plus "_rum".
            // getLocalDataPreferences uses the same name, so the value written here is read back
            // by restoreLastRuntimeState on the next start.
            SharedPreferences preferences = context.getSharedPreferences(sdkConfig.getServiceId() + "_rum", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("user.name", sdkConfig.getUserName());
                editor.apply();
            }
        }
    }

    /**
     * Sets the channel.
     * <br/>
     * After calling this method, your monitoring data will be associated with
     * the channel.
     *
     * @param channel Channel.
     */
    public static void setAppChannel(final String channel) {
        if (!canMutateSdkOptions("setAppChannel")) {
            return;
        }
        sdkConfig.setChannel(channel);
    }

    /**
     * Returns the application context configured for the SDK.
     *
     * @return Context value.
     */
    private static Context getContext() {
        Context context = sdkConfig.getContext();
        if (context == null) {
            context = ContextUtils.getCurrentApplication();
        }
        return context;
    }

    /**
     * Returns the local preferences instance used by the SDK.
     *
     * @param context Runtime context.
     * @return Shared preferences.
     */
    private static SharedPreferences getLocalDataPreferences(Context context) {
        // Without a service id there is no preferences file name, so nothing is restored.
        if (context == null || TextUtils.isEmpty(sdkConfig.getServiceId())) {
            return null;
        }
        try {
            return context.getSharedPreferences(sdkConfig.getServiceId() + "_rum", Context.MODE_PRIVATE);
        } catch (Throwable error) {
            Logger.logWarning(logTag, "getLocalDataPreferences failed: %s", error.getMessage());
            return null;
        }
    }

    /**
     * Restores the persisted runtime state into the SDK config.
     *
     * @param preferences Shared preferences.
     */
    private static void restoreLastRuntimeState(SharedPreferences preferences) {
        // Each stored key is read back with a null default, and the foreground flag defaults to
        // false, so a fresh install starts with everything unset.
        if (preferences == null) {
            return;
        }
        sdkConfig.setLastViewId(preferences.getString("view.id", null));
        sdkConfig.setLastViewName(preferences.getString("view.name", null));
        sdkConfig.setLastSessionId(preferences.getString("session.id", null));
        sdkConfig.setLastUserId(preferences.getString("user.id", null));
        sdkConfig.setLastUserName(preferences.getString("user.name", null));
        sdkConfig.setLastUserTags(preferences.getString("user.tags", null));
        sdkConfig.setLastNetIp(preferences.getString("net.ip", null));
        sdkConfig.setLastNetModel(preferences.getString("net.model", null));
        sdkConfig.setLastProperties(preferences.getString("properties", null));
        sdkConfig.setLastInForeground(Boolean.valueOf(preferences.getBoolean("app.in_foreground", false)));
    }

    /**
     * Starts Session Replay when the SDK is active.
     */
    public static void startSessionReplay() {
        if (!isSDKActive()) {
            Logger.logError(logTag, "<startSessionReplay> SDK is not started or has been stopped");
            return;
        }
        Context context = getContext();
        // Session replay needs an Application instance to start. A plain Context is rejected.
        if (!(context instanceof Application)) {
            Logger.logError(logTag, "<startSessionReplay> Context is not Application");
            return;
        }
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getOrCreate((Application) context);
        sessionReplay.initialize();
    }

    /**
     * Starts Session Replay with privacy configuration when the SDK is active.
     *
     * @param sessionReplayConfiguration Session replay configuration.
     */
    public static void startSessionReplay(SessionReplayConfiguration sessionReplayConfiguration) {
        if (!isSDKActive()) {
            Logger.logError(logTag, "<startSessionReplay> SDK is not started or has been stopped");
            return;
        }
        Context context = getContext();
        if (!(context instanceof Application)) {
            Logger.logError(logTag, "<startSessionReplay> Context is not Application");
            return;
        }
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getOrCreate((Application) context);
        sessionReplay.initialize(sessionReplayConfiguration);
    }

    /**
     * Stops Session Replay when the SDK is active.
     */
    public static void stopSessionReplay() {
        if (!isSDKActive()) {
            Logger.logError(logTag, "<stopSessionReplay> SDK is not started or has been stopped");
            return;
        }
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        if (sessionReplay != null) {
            sessionReplay.shutdown();
        }
    }

    /**
     * Applies a touch privacy override to the target view tree.
     *
     * @param targetView Target view.
     * @param touchPrivacy Touch privacy setting.
     */
    public static void setSessionReplayTouchPrivacy(View targetView, TouchPrivacy touchPrivacy) {
        // These privacy overrides do not check the SDK state. They do nothing until a session
        // replay service exists.
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        if (sessionReplay != null) {
            sessionReplay.setTouchPrivacy(targetView, touchPrivacy);
        }
    }

    /**
     * Applies an image privacy override to the target view tree.
     *
     * @param targetView Target view.
     * @param imagePrivacy Image privacy setting.
     */
    public static void setSessionReplayImagePrivacy(View targetView, ImagePrivacy imagePrivacy) {
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        if (sessionReplay != null) {
            sessionReplay.setImagePrivacy(targetView, imagePrivacy);
        }
    }

    /**
     * Applies a text and input privacy override to the target view tree.
     *
     * @param targetView Target view.
     * @param textAndInputPrivacy Text and input privacy setting.
     */
    public static void setSessionReplayTextAndInputPrivacy(View targetView, TextAndInputPrivacy textAndInputPrivacy) {
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        if (sessionReplay != null) {
            sessionReplay.setTextAndInputPrivacy(targetView, textAndInputPrivacy);
        }
    }

    /**
     * Hides or shows the target view in Session Replay.
     *
     * @param targetView Target view.
     * @param hide Hide.
     */
    public static void hideViewFromSessionReplay(View targetView, boolean hide) {
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        if (sessionReplay != null) {
            sessionReplay.setHidden(targetView, hide);
        }
    }

    /**
     * Removes privacy overrides from the target view tree.
     *
     * @param targetView Target view.
     */
    public static void clearSessionReplayPrivacyOverrides(View targetView) {
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        if (sessionReplay != null) {
            sessionReplay.clearPrivacyOverrides(targetView);
        }
    }

    /**
     * Returns whether Session Replay is recording.
     *
     * @return Boolean result.
     */
    public static boolean isSessionReplayRecording() {
        SessionReplayCaptureService sessionReplay = SessionReplayCaptureService.getInstance();
        return sessionReplay != null && sessionReplay.isRecording();
    }

    /**
     * Enables or disables SDK self-monitoring.
     *
     * @param enable Enable.
     */
    public static void setSelfMonitor(boolean enable) {
        if (!canMutateSdkOptions("setSelfMonitor")) {
            return;
        }
        sdkConfig.setEnabled(enable);
        OtelBridge.setEnabled(enable);
    }

    /**
     * Sets the environment.
     *
     * @param env Env.
     */
    public static void setEnvironment(String env) {
        if (!canMutateSdkOptions("setEnvironment")) {
            return;
        }
        sdkConfig.setEnvironment(env);
    }

    /**
     *Sets the workspace.
     * 
     *Ignored while the SDK is starting or after it has been stopped.
     *
     * @param workspace Workspace.
     */
    public static void setWorkspace(String workspace) {
        if (!canMutateStartupIdentity("setWorkspace")) {
            return;
        }
        sdkConfig.setWorkspace(workspace);
    }

    /**
     * Returns the device id set by the user, or the one derived from the
     * device information.
     *
     * @return Device id.
     */
    public static String getDeviceId() {
        Options options = sdkConfig;
        // This returns null until start() has stored a context. After that, a value set by the
        // caller takes priority over the one derived from the device.
        if (options == null || options.getContext() == null) {
            return null;
        }
        if (options.getDeviceId() != null) {
            return options.getDeviceId();
        }
        return DeviceInfo2.getInstance(options.getContext()).getDeviceDetails().getModel();
    }

    /**
     * Sets the app version.
     * <br/>
     * After calling this method, your monitoring data will be associated with
     * the
     * app version.
     *
     * @param appVersion Application version.
     */
    public static void setAppVersion(String appVersion) {
        if (!canMutateSdkOptions("setAppVersion")) {
            return;
        }
        sdkConfig.setAppVersion(appVersion);
    }

    /**
     * Sets the device ID.
     * <br/>
     * After calling this method, your monitoring data will be associated with
     * the
     * device ID.
     *
     * @param deviceId Device id.
     */
    public static void setDeviceId(String deviceId) {
        if (!canMutateSdkOptions("setDeviceId")) {
            return;
        }
        sdkConfig.setDeviceId(deviceId);
    }

    /**
     * Sets the app type.
     * <br/>
     * After calling this method, your monitoring data will be associated with
     * the
     * app type.
     *
     * @param appType Application type.
     */
    public static void setAppType(String appType) {
        if (!canMutateSdkOptions("setAppType")) {
            return;
        }
        sdkConfig.setPlatform(appType);
    }

    /**
     * Sets the app framework.
     * <br/>
     * After calling this method, your monitoring data will be associated with
     * the
     * app framework.
     *
     * @param appFramework Application framework.
     */
    public static void setAppFramework(String appFramework) {
        if (!canMutateSdkOptions("setAppFramework")) {
            return;
        }
        sdkConfig.setAppFramework(appFramework);
    }

    /**
     * Starts a view; queued while an asynchronous startup is in progress.
     *
     * @param viewName View name.
     * @param duration View index.
     * @param viewId Start source label.
     * @param viewProps Source label.
     */
    public static void startView(String viewName, int duration, String viewId, String viewProps) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(ViewCall.createViewEvent("startView", viewName, duration, viewId, viewProps));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("startView");
            return;
        }
        ViewManager.InstanceHolder.instance.dispatchView(viewName, duration, true, viewId, viewProps, null);
    }

    /**
     * Stops a view started with the same name and index; queued while an
     * asynchronous startup is in progress.
     *
     * @param path View name.
     * @param duration View index.
     * @param path2 Source label.
     * @param extension Custom attribute map.
     */
    public static void stopView(String path, int duration, String path2, Map<String, Object> extension) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(ViewCall.createViewEventWithAttributes("stopView", path, duration, extension));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("stopView");
            return;
        }
        ViewManager.InstanceHolder.instance.dispatchView(path, duration, false, null, path2, extension);
    }

    /**
     * Replaces the global extra properties and persists them.
     *
     * @param properties Properties.
     */
    public static void setExtraInfo(Map<String, Object> properties) {
        if (!canMutateSdkOptions("setExtraInfo")) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            sdkConfig.setProperties(properties);
            SharedPreferences preferences = context.getSharedPreferences(sdkConfig.getServiceId() + "_rum", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("properties", sdkConfig.getPropertiesJson());
                editor.apply();
            }
        }
    }

    /**
     * Adds global extra properties and persists them.
     *
     * @param properties Properties.
     */
    public static void addExtraInfo(Map<String, Object> properties) {
        if (!canMutateSdkOptions("addExtraInfo")) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            sdkConfig.addProperties(properties);
            SharedPreferences preferences = context.getSharedPreferences(sdkConfig.getServiceId() + "_rum", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("properties", sdkConfig.getPropertiesJson());
                editor.apply();
            }
        }
    }

    /**
     * Replaces the user extra info and persists it.
     *
     * @param extraInfo Additional info.
     */
    public static void setUserExtraInfo(Map<String, Object> extraInfo) {
        if (!canMutateSdkOptions("setUserExtraInfo")) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            sdkConfig.setUserExtraInfo(extraInfo);
            SharedPreferences preferences = context.getSharedPreferences(sdkConfig.getServiceId() + "_rum", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("user.tags", sdkConfig.getUserExtraInfoJson());
                editor.apply();
            }
        }
    }

    /**
     * Adds user extra info and persists it.
     *
     * @param extraInfo Additional info.
     */
    public static void addUserExtraInfo(Map<String, Object> extraInfo) {
        if (!canMutateSdkOptions("addUserExtraInfo")) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            sdkConfig.addUserExtraInfo(extraInfo);
            SharedPreferences preferences = context.getSharedPreferences(sdkConfig.getServiceId() + "_rum", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("user.tags", sdkConfig.getUserExtraInfoJson());
                editor.apply();
            }
        }
    }

    /**
     * Returns the current network trace configuration.
     *
     * @return Map result, empty when the SDK is not ready.
     */
    public static Map<String, Object> getNetworkTraceConfig() {
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("getNetworkTraceConfig");
            // An empty map is returned instead of null, so callers can iterate over the result
            // without a null check.
            return Collections.emptyMap();
        }
        return ConfigManager.getInstance().getNetworkTraceConfig();
    }

    /**
     * Reports a user-captured resource; queued while an asynchronous startup
     * is in progress.
     *
     * @param url Request URL.
     * @param method Request method.
     * @param resourceType Resource type.
     * @param statusCode Status code.
     * @param errorCode Error code.
     * @param success Whether the request succeeded.
     * @param errorMessage Error message.
     * @param traceContext Trace context.
     * @param measuring Timing and size measurements.
     */
    public static void reportCustomResource(
            String url,
            String method,
            String resourceType,
            int statusCode,
            String errorCode,
            boolean success,
            String errorMessage,
            TraceContext traceContext,
            Measuring measuring) {
        // The queued resource call stores the common attributes frozen now, so context that
        // changes later does not alter the report.
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new CustomResourceCall("reportCustomResource",
                    url,
                    method,
                    resourceType,
                    statusCode,
                    errorCode,
                    success,
                    errorMessage,
                    traceContext,
                    measuring,
                    buildFrozenCommonAttributes(TimeSource.getCurrentTimeMillis())));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("reportCustomResource");
            return;
        }
        CaptureCustomResourceService.reportCustomResource(url, method, resourceType, statusCode, errorCode, success,
                errorMessage, traceContext, measuring);
    }

    /**
     * Returns whether the SDK is ready.
     *
     * @return Boolean result.
     */
    private static boolean isSDKActive() {
        return isReadyForImmediatePublicApi();
    }

    /**
     *Reports a custom event; queued while an asynchronous startup is in
     *progress.
     *
     * @param name Event name.
     * @param value Event value.
     * @param category Event group.
     * @param serviceName Snapshots.
     * @param ext Extra properties.
     */
    public static void setCustomEvent(String name, String value, String category, String serviceName, Map<String, Object> ext) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("setCustomEvent", name, buildCustomEventAttributes(name, value, category, serviceName, ext), FeatureGate.CUSTOM_EVENT));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("setCustomEvent");
            return;
        }
        CustomSetting.reportCustomEvent(name, value, category, serviceName, ext);
    }

    /**
     *Reports a custom log; queued while an asynchronous startup is in
     *progress.
     *
     * @param message Log content.
     * @param traceId Log name.
     * @param parentTraceId Log level.
     * @param title Snapshots.
     * @param resourceName Extra properties.
     */
    public static void setCustomLog(String message, String traceId, String parentTraceId, String title, Map<String, Object> resourceName) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("setCustomLog", TextUtils.isEmpty(traceId) ? "default" : traceId, buildCustomLogAttributes(message, traceId, parentTraceId, title, resourceName), FeatureGate.CUSTOM_LOG));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("setCustomLog");
            return;
        }
        CustomSetting.reportCustomLog(message, traceId, parentTraceId, title, resourceName);
    }

    /**
     *   setCustomException
     * 
     *   This interface can manually report exceptions in non-crash scenarios.
     * 
     *   For example, it can be used to report data capture exceptions in try
     * catch scenarios.
     *
     * @param name exception name
     * @param reason exception reason
     * @param stacktrace stack information
     */
    public static void setCustomException(String name, String reason, String stacktrace) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("setCustomException", reason, buildCustomCrashAttributes(name, reason, stacktrace), FeatureGate.CUSTOM_CRASH));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("setCustomException");
            return;
        }
        CustomSetting.reportCustomException(name, reason, stacktrace);
    }

    /**
     *   setCustomException
     * 
     *   This interface can manually report exceptions in non-crash scenarios.
     * 
     *   For example, it can be used to report data capture exceptions in try
     * catch scenarios.
     *
     * @param error error object
     */
    public static void setCustomException(Throwable error) {
        if (shouldBufferPublicApi()) {
            // The exception description is used for both the event name and the message.
            enqueuePendingCall(new PublicApiCall("setCustomException", ErrorUtil.getExceptionDescription(error), buildCustomCrashAttributes(ErrorUtil.getExceptionDescription(error), ErrorUtil.getExceptionDescription(error), ErrorUtil.getStackTrace(error)), FeatureGate.CUSTOM_CRASH));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("setCustomException");
            return;
        }
        CustomSetting.reportCustomException(ErrorUtil.getExceptionDescription(error),
                ErrorUtil.getExceptionDescription(error),
                ErrorUtil.getStackTrace(error));
    }

    /**
     * Reports a custom exception raised in Flutter.
     *
     * @param name exception name
     * @param reason exception reason
     * @param stacktrace stack information
     */
    public static void flutterReportCustomException(String name, String reason, String stacktrace) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("flutterReportCustomException", reason, buildCustomCrashAttributes(name, reason, stacktrace), FeatureGate.CUSTOM_CRASH));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("flutterReportCustomException");
            return;
        }
        // This delegates to setCustomException, which checks the startup state again before
        // reporting.
        setCustomException(name, reason, stacktrace);
    }

    /**
     * Reports a crash exception with the given subtype.
     *
     * @param name exception name
     * @param subtype exception subtype
     * @param message exception message
     * @param message2 stack information
     */
    public static void reportException(String name, String subtype, String message, String message2) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("reportException", name, buildExceptionAttributes(name, subtype, message, message2), FeatureGate.NONE));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("reportException");
            return;
        }
        CustomSetting.reportCrash(name, subtype, message, message2);
    }

    /**
     * Reports a crash exception raised in Flutter.
     *
     * @param name exception name
     * @param message exception message
     * @param stack stack information
     */
    public static void flutterReportException(String name, String message, String stack) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("flutterReportException", name, buildExceptionAttributes(name, "flutter", message, stack), FeatureGate.NONE));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("flutterReportException");
            return;
        }
        CustomSetting.reportFlutterCrash(name, message, stack);
    }

    /**
     * Reports a Flutter long task.
     *
     * @param message long task message
     * @param stack stack information
     */
    public static void flutterReportLongTask(String message, String stack) {
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall(
                    "flutterReportLongTask",
                    "longtask-flutter",
                    buildFlutterLongTaskAttributes(message, stack),
                    FeatureGate.NONE));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("flutterReportLongTask");
            return;
        }
        OtelBridge.createRecordedSpan(
                "longtask-flutter",
                buildFlutterLongTaskAttributes(message, stack));
    }

    /**
     * Reports a Flutter network resource; the report itself runs on the
     * public API executor.
     *
     * @param url request URL
     * @param method request method
     * @param connectTime connect duration
     * @param responseTime response duration
     * @param type response type
     * @param responseDataSize response body size
     * @param responseCode status code
     * @param text error message
     * @param requestHeaders request headers
     * @param responseHeaders response headers, only logged
     * @param snapshots snapshots
     */
    public static void flutterReportResource(
            String url,
            String method,
            int connectTime,
            int responseTime,
            String type,
            long responseDataSize,
            String responseCode,
            String text,
            Map<String, Object> requestHeaders,
            Map<String, Object> responseHeaders,
            String snapshots) {
        // An empty url is rejected before anything is queued, so it never takes up a pending-queue
        // slot.
        if (TextUtils.isEmpty(url)) {
            Logger.logWarning(logTag, "<flutterReportResource> url is null or empty");
            return;
        }
        // The queued Flutter resource is marked async, so when drained it runs on
        // publicApiExecutor rather than blocking the drain thread.
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall(
                    "flutterReportResource",
                    buildFlutterResourceEventName(url),
                    buildFlutterResourceAttributes(
                            url,
                            method,
                            connectTime,
                            responseTime,
                            type,
                            responseDataSize,
                            responseCode,
                            text,
                            requestHeaders,
                            snapshots),
                    FeatureGate.NONE,
                    true));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("flutterReportResource");
            return;
        }
        Logger.logVerbose(logTag, "<flutterReportResource> start");
        Logger.logVerbose("AlibabaCloudRUM",
                "<flutterReportResource> url: %s, method: %s, connectTime: %d, responseTime: %d, type: %s, responseDataSize: %d, errorCode: %s, errorMessage: %s, requestHeaders: %s, responseHeaders: %s",
                url,
                method,
                connectTime,
                responseTime,
                type,
                responseDataSize,
                responseCode,
                text,
                requestHeaders,
                responseHeaders);
        // The report runs on the single public-api thread, which keeps Flutter resource reports in
        // call order and off the caller's thread.
        final Map<String, Object> copiedRequestHeaders = copyMap(requestHeaders);
        publicApiExecutor.execute(() -> reportFlutterResourceInternal(
                url,
                method,
                connectTime,
                responseTime,
                type,
                responseDataSize,
                responseCode,
                text,
                copiedRequestHeaders,
                snapshots));
        Logger.logVerbose(logTag, "<flutterReportResource> end");
    }

    /**
     * Reports a Flutter user action.
     *
     * @param type action type
     * @param name action name
     * @param methodInfo method information
     */
    public static void flutterReportAction(String type, String name, String methodInfo) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            Logger.logWarning("AlibabaCloudRUM", "<flutterReportAction> type or name should not be null or empty");
            return;
        }
        if (shouldBufferPublicApi()) {
            enqueuePendingCall(new PublicApiCall("flutterReportAction", name, buildFlutterActionAttributes(type, name, methodInfo), FeatureGate.NONE));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("flutterReportAction");
            return;
        }
        OtelBridge.createRecordedSpan(name, buildFlutterActionAttributes(type, name, methodInfo));
    }

    /**
     * Reports a Flutter view start or stop.
     *
     * @param name view name
     * @param index view index
     * @param isStart whether the view starts
     * @param display start source label
     * @param format unused
     * @param metaMessage custom attribute map
     */
    public static void flutterReportView(String name, int index, boolean isStart, String display, String format, Map<String, Object> metaMessage) {
        if (shouldBufferPublicApi()) {
            // Start events are queued with "flutter" as the source label. Stop events are queued
            // with the custom attributes only.
            if (isStart) {
                enqueuePendingCall(ViewCall.createViewEvent("flutterReportView", name, index, display, "flutter"));
                return;
            }
            enqueuePendingCall(ViewCall.createViewEventWithAttributes("flutterReportView", name, index, metaMessage));
            return;
        }
        if (!isReadyForImmediatePublicApi()) {
            logPublicApiUnavailable("flutterReportView");
            return;
        }
        ViewManager.InstanceHolder.instance.dispatchView(name, index, isStart, display, "flutter", metaMessage);
    }

    /**
     * Awaits initialization tasks for Test.
     *
     * @param timeoutMillis Timeout millis.
     * @return Boolean result.
     */
    public static boolean awaitInitTasksForTest(long timeoutMillis) {
        final CountDownLatch latch = new CountDownLatch(1);
        // Because initExecutor runs one task at a time in order, the latch counts down only after
        // every earlier init task has finished. The method returns false on timeout or interrupt.
        initExecutor.execute(latch::countDown);
        try {
            return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Awaits public api tasks for Test.
     *
     * @param timeoutMillis Timeout millis.
     * @return Boolean result.
     */
    public static boolean awaitPublicApiTasksForTest(long timeoutMillis) {
        final CountDownLatch latch = new CountDownLatch(1);
        // This works the same way for the public-api thread, so it waits for every Flutter
        // resource report queued before it.
        publicApiExecutor.execute(latch::countDown);
        try {
            return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Checks that the service id and workspace are set and that the service id
     * contains no path-reserved characters.
     *
     * @return Boolean result.
     */
    private static boolean isValidServiceId() {
        if (TextUtils.isEmpty(sdkConfig.getServiceId())) {
            return false;
        }
        if (TextUtils.isEmpty(sdkConfig.getWorkspace())) {
            return false;
        }
        // The service id becomes part of a preferences file name, so the characters \ / : * ? " <
        // > | are rejected.
        Pattern pattern = Pattern.compile("[\\\\/:\\*?\"<>|]");
        return !pattern.matcher(sdkConfig.getServiceId()).find();
    }

    /**
     * Returns whether the Flutter plugin is on the classpath.
     *
     * @return Boolean result.
     */
    private static boolean isFlutterSupported() {
        try {
            // Throwable is caught because loading a missing or broken class can raise linkage
            // errors as well as ClassNotFoundException.
            Class.forName("com.tordenix.rum.flutter_plugin.AlibabaCloudRUMFlutterPlugin");
            return true;
        } catch (Throwable error) {
            return false;
        }
    }
}
