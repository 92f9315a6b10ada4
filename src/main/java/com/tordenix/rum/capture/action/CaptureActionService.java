/*
 * Records user clicks and attaches gesture tracking to activities, sending actions to the
 * CaptureActionPipeline or straight to OtelBridge. The static instance is set by the constructor
 * and by onInstall, and cleared by onUninstall. The static on* entry points read it and forward to
 * handle* methods, which return early when the service is disabled or the target is null;
 * otherwise they record a "click" action named by AopUtils. registerGestureTracking hooks the
 * Application's activity callbacks, so each created or resumed activity gets the GestureTracker
 * attached once, keyed by identity hash, until it is destroyed. startAction records an action span
 * directly with the current view and session.
 */
package com.tordenix.rum.capture.action;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.gesture.GestureTracker;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.util.AopUtils;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.core.capture.ICapturePipeline;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CaptureActionService extends BaseCaptureService implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "CaptureActionService";

    /**
     * Assigned in the constructor as well as in onInstall, so a service made by create is
     * reachable through getInstance before it is installed.
     */
    public static CaptureActionService instance;
    public final CaptureActionPipeline actionPipeline;

    /**
     * Holds the identity hashes of activities whose attach has been posted. It prevents a second
     * attach when both onActivityCreated and onActivityResumed fire. Lookups scan the list, and
     * entries leave it on destroy or unregister.
     */
    public final List<Integer> trackedActivityHashes = new LinkedList<>();
    public Application application;
    /**
     * Null until registerGestureTracking runs, and null again after unregisterGestureTracking;
     * trackActivity and the posted attach both treat null as tracking off.
     */
    public GestureTracker gestureTracker;

    public CaptureActionService(final Options config,
                               final OtelBridge otelBridge,
                               final ICapturePipeline<?> capturePipeline) {
        super(config, otelBridge, capturePipeline);
        // The pipeline must be a CaptureActionPipeline or the cast throws ClassCastException;
        // create supplies one.
        this.actionPipeline = (CaptureActionPipeline) capturePipeline;

        // Set the static instance
        instance = this;
    }

    /**
     * Get the singleton instance
     * @return Action service instance, null if not initialized
     */
    public static CaptureActionService getInstance() {
        return instance;
    }

    public static CaptureActionService create(final Options options, final OtelBridge otelBridge) {
        CaptureActionPipeline pipeline = new CaptureActionPipeline(options, otelBridge);
        return new CaptureActionService(options, otelBridge, pipeline);
    }

    @Override
    public String captureName() {
        return "action";
    }

    @Override
    public String captureType() {
        return "action";
    }

    @Override
    public void onInstall(CaptureConfig captureConfig) {
        instance = this;
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        // Tracking is torn down before instance is cleared, so lifecycle callbacks stop before the
        // static entry points start returning early.
        unregisterGestureTracking();
        instance = null;
    }

    /**
     * Get the pipeline for this service
     */
    public CaptureActionPipeline getPipeline() {
        return this.actionPipeline;
    }

    /**
     * Register gesture tracking by listening to Activity lifecycle
     */
    public final void registerGestureTracking() {
        // sdkContext comes from BaseCaptureService. Only an Application can register activity
        // callbacks, so any other Context leaves gestureTracker null and tracking off.
        Context context = sdkContext.getContext();
        if (!(context instanceof Application)) {
            Logger.logWarning(TAG, "Context is not Application, gesture tracking disabled");
            return;
        }

        application = (Application) context;
        gestureTracker = new GestureTracker(this.actionPipeline);
        // Callbacks cover only later lifecycle events, so an activity that is already resumed at
        // this point is tracked on its next resume.
        application.registerActivityLifecycleCallbacks(this);

        Logger.logInfo(TAG, "Gesture tracking initialized, registered activity lifecycle callbacks");
    }

    /**
     * Unregister gesture tracking
     */
    public final void unregisterGestureTracking() {
        // application is null when registration never succeeded or was already undone, so this
        // call only clears the remaining state; a repeated call does the same.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            Logger.logInfo(TAG, "Gesture tracking cleanup, unregistered activity lifecycle callbacks");
        }
        gestureTracker = null;
        trackedActivityHashes.clear();
        application = null;
    }

    // Activity lifecycle callbacks for gesture tracking
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both created and resumed call trackActivity; the hash list keeps the second call from
        // attaching again.
        trackActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trackActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Keep tracking active during pause
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keep tracking active during stop
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // No action needed
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Stop gesture tracking for destroyed activity
        if (gestureTracker != null) {
            // Detaching happens only while a tracker exists, but the hash is removed either way,
            // so the list does not keep destroyed activities.
            gestureTracker.detach(activity);
        }
        int activityHash = System.identityHashCode(activity);
        // Integer.valueOf selects List.remove(Object); passing the int directly would call
        // remove(int index) and drop the wrong entry or throw IndexOutOfBoundsException.
        trackedActivityHashes.remove(Integer.valueOf(activityHash));
        Logger.logDebug(TAG, "Gesture tracking stopped for Activity: %s (hash: %d)",
                   activity.getClass().getSimpleName(), activityHash);
    }

    /**
     * Track activity for gesture detection
     */
    public final void trackActivity(Activity activity) {
        // Skips null activities, tracking that was never registered or was unregistered, and a
        // disabled service.
        if (activity == null || gestureTracker == null || !isEnabled()) {
            return;
        }

        int activityHash = System.identityHashCode(activity);
        // The hash is added before the attach is posted, so a second call before the task runs
        // does not post another.
        if (!trackedActivityHashes.contains(activityHash)) {
            trackedActivityHashes.add(activityHash);
            // post runs the attach later on the main thread's queue. The tracker is read again
            // when the task runs, so an unregister in between skips the attach.
            activity.getWindow().getDecorView().post(() -> {
                final GestureTracker tracker = gestureTracker;
                if (tracker != null) {
                    tracker.attach(activity);
                    Logger.logDebug(TAG, "Gesture tracking started for Activity: %s (hash: %d)",
                               activity.getClass().getSimpleName(), activityHash);
                }
            });
        }
    }

    /**
     * Static entry point for view clicks
     */
    public static void onViewClick(final View view) {
        // instance is copied to a local once, so an onUninstall that clears it between the null
        // check and the call cannot cause a NullPointerException; every static entry point below
        // follows the same pattern.
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleViewClick(view);
    }

    /**
     * Static entry point for dialog button clicks
     */
    public static void onDialogClick(final DialogInterface dialog, int which) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleDialogClick(dialog, which);
    }

    /**
     * Static entry point for adapter view item clicks
     */
    public static void onItemClick(final AdapterView<?> parent, final View view, int position) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleItemClick(parent, view, position);
    }

    /**
     * Static entry point for expandable list child clicks
     */
    public static void onChildClick(final ExpandableListView parent, final View view,
                                    int groupPosition, int childPosition) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleChildClick(parent, view, groupPosition, childPosition);
    }

    /**
     * Static entry point for radio group changes
     */
    public static void onRadioGroupChanged(final RadioGroup group, final int checkedId) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleRadioGroupClick(group, checkedId);
    }

    /**
     * Static entry point for menu item clicks
     */
    public static void onMenuItemClick(final MenuItem menuItem) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleMenuItemClick(menuItem);
    }

    /**
     * Static entry point for touch events
     */
    public static void onViewTouch(final View view, final MotionEvent event) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleViewTouch(view, event);
    }

    /**
     * Static entry point for a click action with a given name
     */
    public static void onClickAction(final String actionName) {
        final CaptureActionService service = instance;
        if (service == null) return;
        service.handleClickAction(actionName);
    }

    /**
     * Handle click action with a given name
     */
    public final void handleClickAction(final String actionName) {
        if (!isEnabled()) return;

        // trackAction calls recordAction without the pipeline's own enabled check, so the service
        // check above is the only gate.
        this.actionPipeline.trackAction(actionName, "click");
    }

    /**
     * Handle view click event
     */
    public final void handleViewClick(final View view) {
        if (!isEnabled() || view == null) return;

        // Only record when the view is pressed
        if (view.isPressed()) {
            // A click is recorded only while the view reports pressed; a click fired while the
            // view is not pressed, for example from code, is dropped.
            String action = AopUtils.describeViewPath(view);
            this.actionPipeline.trackAction(action, "click");
        }
    }

    /**
     * Handle dialog click event
     */
    public final void handleDialogClick(final DialogInterface dialog, int which) {
        // Only Dialog instances are recorded, because the button label is looked up on a Dialog;
        // which is the button constant passed through to AopUtils.
        if (!isEnabled() || !(dialog instanceof Dialog)) return;

        Dialog dlg = (Dialog) dialog;
        String action = AopUtils.getDialogButtonLabel(dlg, which);
        this.actionPipeline.trackAction(action, "click");
    }

    /**
     * Handle item click event
     */
    public final void handleItemClick(final AdapterView<?> parent, final View view, int position) {
        if (!isEnabled() || view == null) return;

        // The action is named by the clicked row view's path, not by the parent AdapterView.
        String action = AopUtils.describeViewPath(view);
        this.actionPipeline.trackAction(action, "click");
    }

    /**
     * Handle child click event
     */
    public final void handleChildClick(final ExpandableListView parent, final View view,
                                  int groupPosition, int childPosition) {
        if (!isEnabled() || view == null) return;

        // Named by the clicked child view's path; the group and child positions do not enter the
        // action name.
        String action = AopUtils.describeViewPath(view);
        this.actionPipeline.trackAction(action, "click");
    }

    /**
     * Handle radio group click event
     */
    public final void handleRadioGroupClick(final RadioGroup group, int checkedId) {
        if (!isEnabled() || group == null) return;

        // The name is derived from the group's own view path, not from the checked button id.
        String action = AopUtils.describeViewPath(group);
        this.actionPipeline.trackAction(action, "click");
    }

    /**
     * Handle menu item click event
     */
    public final void handleMenuItemClick(final MenuItem menuItem) {
        if (!isEnabled() || menuItem == null) return;

        // Menu items are not Views, so their name comes from describeMenuItem instead of a view
        // path.
        String action = AopUtils.describeMenuItem(menuItem);
        this.actionPipeline.trackAction(action, "click");
    }

    /**
     * Handle touch event for touch-based gesture detection
     */
    public final void handleViewTouch(final View view, final MotionEvent event) {
        if (!isEnabled() || view == null) return;

        // Capture basic touch up events
        if (event.getAction() == MotionEvent.ACTION_UP && view.isPressed()) {
            String action = AopUtils.describeViewPath(view);
            this.actionPipeline.trackAction(action, "click");
        }
    }

    // ===== Start Action API =====

    /**
     * Start an action tracking
     * Creates a span for the action
     *
     * @param actionName Name of the action
     * @param eventLabel Event label/type for classification
     */
    public static void startAction(final String actionName, final String eventLabel) {
        // Forwards with isInit false and no extras.
        final CaptureActionService service = instance;
        if (service == null) return;
        service.startActionSpan(actionName, eventLabel, false, null);
    }

    /**
     * Start action span
     */
    public final void startActionSpan(final String actionName, final String eventLabel, final boolean isInit,
                                final HashMap<String, Object> extra) {
        if (!isEnabled()) return;

        // View and session values are read once here and captured by the attribute map, so the
        // span reflects the state at the moment of the call.
        String viewId = SdkSettings.getViewId();
        String viewName = SdkSettings.viewName;
        String sessionId = SessionManager.sessionId;
        Logger.logDebug(TAG, "Start action span, view id: %s, view name: %s, session id: %s",
                        viewId, viewName, sessionId);

        // Create action span
        OtelBridge.createRecordedSpan(actionName, new HashMap<String, Object>() {{
            // Wall-clock milliseconds from TimeSource, unlike the nanosecond clock the OkHttp2
            // interceptor uses for its timings.
            put("timestamp", TimeSource.getCurrentTimeMillis());
            put("session.id", sessionId);
            put("view.id", viewId);
            put("view.name", viewName);
            put("action.type", eventLabel);
            put("action.name", actionName);
            put("action.is_custom", false);
            put("event_type", "action");
        }});
    }
}
