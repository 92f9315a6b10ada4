/*
 * Hooks fragment lifecycle tracking into each activity the app creates after install. onInstall
 * registers this object for the application's activity callbacks, and onUninstall unregisters it.
 * Each onActivityCreated uses reflection to find the activity's support FragmentManager. It then
 * registers a separately packaged capture callback class on that manager, so this code compiles
 * and runs without a compile-time AndroidX Fragment dependency. All other activity callbacks do
 * nothing.
 */
package com.tordenix.rum.android.sdk.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.util.Checks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FragmentCaptureService extends BaseCaptureService implements Application.ActivityLifecycleCallbacks {
    public static final String TAG6 = "CaptureFragmentService";
    public static FragmentCaptureService instance;

    public final Application application;

    public FragmentCaptureService(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
        // The options context is cast to Application, so a context that is not an Application
        // throws ClassCastException here, before checkNotNull runs.
        this.application = Checks.checkNotNull(
                (Application) options.getContext(), "Application is required");
    }

    public static FragmentCaptureService create(Options options, OtelBridge otelBridge) {
        return new FragmentCaptureService(options, otelBridge);
    }

    @Override
    public String captureName() {
        return "fragment";
    }

    @Override
    public String captureType() {
        return "view";
    }

    /**
     * Activities that are not FragmentActivity instances are skipped without logging. Only the
     * listed checked reflection exceptions are caught, so a runtime exception from a cast or
     * invoke still propagates to the caller.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebug(TAG6, "ActivityLifecycleIntegration onActivityCreated fragment");
        try {
            Class<?> fragmentActivityClazz = Class.forName("androidx.fragment.app.FragmentActivity");
            // 这里把activity转为FragmentActivity主要是获取SupportFragmentManager
            if(fragmentActivityClazz.isInstance(activity)){
                Logger.logDebug(TAG6, "ActivityLifecycleIntegration add androidx. start");
                Object fragmentActivity = fragmentActivityClazz.cast(activity);
                // getSupportFragmentManager is looked up on the FragmentActivity class, not on the
                // activity's own class, so subclasses resolve to the same public method.
                Method getSupportFragmentManager = fragmentActivityClazz.getMethod("getSupportFragmentManager");
                Object supportFragmentManager = getSupportFragmentManager.invoke(fragmentActivity);
                // ensures the AndroidX Fragment class is present
                Class.forName("androidx.fragment.app.Fragment");
                Class<?> captureFragmentAndroidClazz = Class.forName("com.tordenix.rum.capture.fragment.androidx.CaptureFragmentAndroidX");
                // newInstance needs an accessible no-argument constructor on the capture class; if
                // the constructor is missing or hidden, the fallback path runs.
                Object fragmentAndroidInstance = captureFragmentAndroidClazz.newInstance();
                // The method is resolved on the manager's runtime class, and its callback
                // parameter type is loaded by name, so a missing FragmentLifecycleCallbacks class
                // also ends up in the fallback.
                Method registerFragmentLifecycleCallbacksMethod = supportFragmentManager.getClass()
                        .getMethod("registerFragmentLifecycleCallbacks",
                                Class.forName("androidx.fragment.app.FragmentManager$FragmentLifecycleCallbacks"),
                                boolean.class);
                // Passing true registers the callbacks recursively, so fragments nested in child
                // fragment managers are reported too.
                registerFragmentLifecycleCallbacksMethod.invoke(supportFragmentManager, fragmentAndroidInstance, true);
                Logger.logDebug(TAG6, "ActivityLifecycleIntegration add androidx. end");
                // Returning here skips the fallback, so at most one capture class is registered
                // per activity creation.
                return;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                 | InvocationTargetException | InstantiationException e0) {
            // Fallback path: it uses the same FragmentActivity and callback type lookups but
            // instantiates CaptureFragmentSupport instead.
            try {
                Class<?> supportFragmentActivityClazz = Class.forName("androidx.fragment.app.FragmentActivity");
                if(supportFragmentActivityClazz.isInstance(activity)){
                    Logger.logDebug(TAG6, "ActivityLifecycleIntegration add android support. start");
                    Object fragmentActivity = supportFragmentActivityClazz.cast(activity);
                    Method getSupportFragmentManager = supportFragmentActivityClazz.getMethod("getSupportFragmentManager");
                    Object supportFragmentManager = getSupportFragmentManager.invoke(fragmentActivity);
                    Class<?> captureFragmentSupportClazz = Class.forName("com.tordenix.rum.capture.fragment.support.CaptureFragmentSupport");
                    Object fragmentSupportInstance = captureFragmentSupportClazz.newInstance();
                    Method registerFragmentLifecycleCallbacksMethod = supportFragmentManager.getClass()
                            .getMethod("registerFragmentLifecycleCallbacks",
                                    Class.forName("androidx.fragment.app.FragmentManager$FragmentLifecycleCallbacks"),
                                    boolean.class);
                    registerFragmentLifecycleCallbacksMethod.invoke(supportFragmentManager,fragmentSupportInstance, true);
                    Logger.logDebug(TAG6, "ActivityLifecycleIntegration add android support. end");
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                     | InvocationTargetException | InstantiationException e1) {
                // Both attempts have failed by this point; the error is only logged, so activity
                // creation continues and the activity is left without fragment tracking.
                Logger.logWarning(TAG6, "onActivityCreated error: %s", e1.getMessage());
            }
        }

    }

    /**
     * The remaining lifecycle callbacks are empty because only activity creation is needed to
     * attach fragment callbacks.
     */
    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    /**
     * Only activities created after this call are hooked; activities that already exist get no
     * fragment callbacks.
     */
    @Override
    public void onInstall(CaptureConfig config) {
        Logger.logVerbose(TAG6, "start install");
        application.registerActivityLifecycleCallbacks(this);
        Logger.logVerbose(TAG6, "end install");
    }

    /**
     * Stops hooking new activities; fragment callbacks already registered on existing managers
     * stay in place.
     */
    @Override
    public void onUninstall(CaptureConfig config) {
        Logger.logVerbose(TAG6, "start uninstall");
        application.unregisterActivityLifecycleCallbacks(this);
        Logger.logVerbose(TAG6, "end uninstall");
    }
}
