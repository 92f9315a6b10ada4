/*
 * Follows activity lifecycle callbacks to time activity creation, open and close views, and detect
 * when the whole app enters the foreground or background. The constructor keeps the Application
 * only when the options' context is one. onInstall registers this object as its
 * ActivityLifecycleCallbacks, canInstall reports whether that worked, and onUninstall undoes it.
 * Static state (foregroundCount, startedActivities, lastBackgroundTime) is shared per process:
 * starts and stops move the count between 0 and 1 to flip the foreground flag, persist it and
 * signal app lifecycle to ViewManager. Views are keyed by buildViewKey, so resume and pause of one
 * activity instance open and close the same view.
 */
package com.tordenix.rum.capture.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.util.PackageUtils2;
import com.tordenix.rum.android.sdk.view.ViewManager;
import com.tordenix.rum.android.sdk.view.ViewTraceCallback;
import com.tordenix.rum.config.ConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CaptureActivityLifecycleService
extends BaseCaptureService
implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of started but not yet stopped activities. A value of 0 means background, and the
     * step from 0 to 1 means the app came to the foreground. It is static, so it is counted per
     * process, not per service instance.
     */
    public static AtomicInteger foregroundCount = new AtomicInteger(0);
    /**
     * Lets onActivityStopped decrement only for activities it saw start, so a stop with no
     * recorded start leaves the count unchanged. Duplicates are allowed, and remove drops one
     * occurrence.
     */
    public static List<Activity> startedActivities = new CopyOnWriteArrayList<>();
    /**
     * The getNanoTime value taken when the count last reached 0. A value of 0 means no background
     * has happened yet, which suppresses the long-background reset on the first start.
     */
    public static long lastBackgroundTime = 0;
    public static CaptureActivityLifecycleService instance;

    public final String tag = "ActivityLifecycleIntegration";
    public final ViewTraceCallback viewTracker = new ViewTraceCallback();
    public final Application application;
    public final boolean hasApplication;
    /**
     * Set only after registerActivityLifecycleCallbacks returns. It is volatile so canInstall sees
     * writes made on another thread.
     */
    public volatile boolean installed = false;
    public boolean active;

    /**
     * Opens a view in ViewManager with type "activity". The viewId must match the one later passed
     * to closeView in onActivityPaused.
     */
    public static void reportViewEvent(String viewName, String viewId) {
        ViewManager.InstanceHolder.instance.startView(viewName, "activity", viewId);
    }

    public static CaptureActivityLifecycleService newInstance(Options captureService, OtelBridge otelBridge) {
        return new CaptureActivityLifecycleService(captureService, otelBridge);
    }

    public CaptureActivityLifecycleService(Options context, OtelBridge otelBridge) {
        super(
                context,
                otelBridge,
                new CaptureActivityLifecyclePipeline(context, otelBridge)
        );

        // Safely extract application from context
        Context appContext = context.getContext();
        // Lifecycle callbacks can only be registered on an Application, so any other context type
        // leaves hasApplication false and makes onInstall and onUninstall skip their work.
        if (appContext instanceof Application) {
            this.application = (Application) appContext;
            this.hasApplication = true;
        } else {
            this.application = null;
            this.hasApplication = false;
            Logger.logWarning(tag, "Context is not Application, activity lifecycle capture disabled");
        }
    }

    @Override
    public String captureName() {
        return "activity";
    }

    @Override
    public String captureType() {
        return "view";
    }

    @Override
    public void onInstall(CaptureConfig captureConfig) {
        Logger.logVerbose(tag, "[CaptureActivityLifecycleService] start install");
        // Cleared first so canInstall returns false if this attempt stops at the guard or in the
        // catch.
        installed = false;

        if (!hasApplication || application == null) {
            Logger.logWarning(
                    tag,
                    "[CaptureActivityLifecycleService] skip install because application context is invalid"
            );
            return;
        }

        try {
            // Any Throwable from registration is logged and leaves installed false, so a failure
            // never propagates out of install.
            application.registerActivityLifecycleCallbacks(this);
            installed = true;
        } catch (Throwable error) {
            installed = false;
            Logger.logWarning(tag, "registerActivityLifecycleCallbacks failed: %s", error.getMessage());
            return;
        }

        Logger.logVerbose(tag, "[CaptureActivityLifecycleService] end install");
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        Logger.logVerbose(tag, "[CaptureActivityLifecycleService] start uninstall");

        if (!hasApplication || application == null) {
            installed = false;
            Logger.logWarning(
                    tag,
                    "[CaptureActivityLifecycleService] skip uninstall because application context is invalid"
            );
            return;
        }

        try {
            // Unregisters only what onInstall actually registered. The finally block clears
            // installed even if unregistering throws.
            if (installed) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        } catch (Throwable error) {
            Logger.logWarning(tag, "unregisterActivityLifecycleCallbacks failed: %s", error.getMessage());
        } finally {
            installed = false;
        }

        Logger.logVerbose(tag, "[CaptureActivityLifecycleService] end uninstall");
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        // Extract component name from activity
        final String componentName = getActivityName(activity);

        // From API 29 (Q) the platform calls onActivityPreCreated and onActivityPostCreated around
        // onCreate, which give real start and end points. Older versions get only this single
        // callback after onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Handled by onPreCreated and onPostCreated
            return;
        }

        // For API < 29, manually report trace
        String viewId = buildViewKey(componentName, activity);
        // Without the pre/post hooks no start time exists, so a duration of 0 is reported under
        // the same key the newer path would use.
        viewTracker.reportTrace(viewId, 0L);
        Logger.logWarning(tag, "API < 29, cannot accurately measure onCreate time for: " + componentName);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        final String componentName = getActivityName(activity);
        String viewId = buildViewKey(componentName, activity);
        // Starts the creation measurement before the activity's onCreate runs.
        // onActivityPostCreated ends it with the same key, built from the same instance.
        viewTracker.viewStart(activity, viewId);
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        final String componentName = getActivityName(activity);
        String viewId = buildViewKey(componentName, activity);
        viewTracker.viewEnd(activity, viewId);
    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {
        viewTracker.onAttach(activity);
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
        // no action needed
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        // no action needed
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        final String componentName = getActivityName(activity);
        String viewId = buildViewKey(componentName, activity);
        // Posting to the decor view defers startView until the main looper handles the message,
        // after the current resume dispatch returns. The name and key are computed now, so the
        // lambda only uses captured values.
        activity.getWindow().getDecorView().post(
                () -> reportViewEvent(componentName, viewId)
        );
        // Called immediately, unlike the view report above, so it runs before the posted
        // startView.
        viewTracker.recordForegroundStart(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        final String componentName = getActivityName(activity);
        String viewId = buildViewKey(componentName, activity);
        Logger.logDebug("ActivityLifecycleIntegration","close view: %s ", viewId);
        // Uses the same name-plus-identity key as onActivityResumed, so it closes the view this
        // instance opened. Another instance of the same class has a different key.
        ViewManager.InstanceHolder.instance.closeView(viewId);
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        // no action needed
    }

    @Override
    public void onActivityStarted(Activity activity) {
        viewTracker.onForeground();
        startedActivities.add(activity);
        foregroundCount.incrementAndGet();

        Logger.logDebug(tag, "[onActivityStarted] foregroundCount = " + foregroundCount);

        // Only the step from 0 to 1 counts as the app entering the foreground. Starting a second
        // activity while one is visible (count 2) does nothing here.
        if (foregroundCount.get() == 1) {
            PackageUtils2.setInForeground(true);
            // Update persistent storage for foreground state
            persistForegroundState(true);

            // Check for long background time and reset config if needed
            if (lastBackgroundTime > 0 &&
                    (TimeSource.getNanoTime() - lastBackgroundTime) > 60 * 1000_000_000L) {
                // Reached only when an earlier background time exists and more than 60 *
                // 1000_000_000L = 60,000,000,000 getNanoTime units have passed, which is 60 s at
                // nanosecond resolution. For example, a background of 90 s resets, while one of 30
                // s keeps the session. A reset issues a new session id and refreshes the config.
                Logger.logInfo(tag, "[CaptureActivityLifecycleService] config reset");
                SessionManager.updateSessionId();
                ConfigManager.getInstance().updateConfig();
            }

            // Report app foreground lifecycle
            ViewManager.InstanceHolder.instance.trackAppLifecycle("foreground");
        }

        // Runs for every started activity, not only the one that brought the app to the
        // foreground.
        viewTracker.recordStartup(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove returns false for an activity never recorded as started, so the count is
        // decremented only for matching starts.
        boolean removed = startedActivities.remove(activity);
        if (removed) {
            foregroundCount.decrementAndGet();
        }

        Logger.logDebug(tag, "[onActivityStopped] foregroundCount = " + foregroundCount);

        // Reaching 0 means no started activity remains. For example, A starts (1), B starts (2), A
        // stops (1), B stops (0): background is marked only at the last stop.
        if (foregroundCount.get() == 0) {
            PackageUtils2.setInForeground(false);
            // Update persistent storage for background state
            persistForegroundState(false);

            // Stored so the next step from 0 to 1 in onActivityStarted can measure how long the
            // app stayed in the background.
            lastBackgroundTime = TimeSource.getNanoTime();

            // Report app background lifecycle
            ViewManager.InstanceHolder.instance.trackAppLifecycle("background");
        }

        if (removed) {
            viewTracker.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no action needed
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no action needed
    }

    /**
     * Returns whether the lifecycle callbacks were registered.
     *
     * @param config The capture configuration.
     * @return true if the callbacks are registered, false otherwise.
     */
    @Override
    public boolean canInstall(CaptureConfig config) {
        return installed;
    }


    /**
     * Persists the foreground state to SharedPreferences.
     */
    public final void persistForegroundState(boolean inForeground) {
        try {
            // Uses the global Options instance rather than the constructor argument. The file name
            // is the service id plus "_rum" (e.g. "shop" gives "shop_rum"), the same naming
            // CaptureANRService uses for its saved ANR.
            String serviceId = Options.InstanceHolder.getInstance().getServiceId();
            SharedPreferences sp = Options.InstanceHolder.getInstance().getContext().getSharedPreferences(
                    serviceId + "_rum",
                    Context.MODE_PRIVATE
            );
            if (sp != null) {
                // apply() writes to disk asynchronously, so the lifecycle callback does not wait
                // on disk I/O.
                sp.edit().putBoolean("app.in_foreground", inForeground).apply();
            }
        } catch (Throwable e) {
            // Any failure, including a null context, is only logged, so the lifecycle callbacks
            // never throw from here.
            Logger.logWarning(tag, "Error persisting foreground state: %s", e.getMessage());
        }
    }

    /**
     * Gets the activity name for view tracking.
     */
    public final String getActivityName(Activity activity) {
        // Uses the simple class name only, so same-named classes in different packages share a
        // component name. buildViewKey still separates them by instance.
        return activity.getClass().getSimpleName();
    }

    public static String buildViewKey(String componentName, Activity activity) {
        // Example: a MainActivity whose identity hash is 123456 gives
        // "MainActivity_activity_123456". A recreated MainActivity normally gets another hash and
        // so another key.
        return componentName + "_activity_"+ System.identityHashCode(activity);
    }

}
