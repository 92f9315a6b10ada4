/*
 * Keeps a registry of capture modules keyed by each module's own capture name, and drives their
 * install, reconfigure and uninstall calls from RumConfig. start() registers the built-in modules,
 * then installs each one that has a matching entry in the options' RumConfig. Later,
 * onConfigChanged walks the same registry and decides per module whether to install it, pass it
 * the new config, or uninstall it. A failure while creating, installing or uninstalling one module
 * is logged, and the loop moves on to the next. Each constructed manager replaces the static
 * instance.
 */
package com.tordenix.rum.android.sdk.capture;

import com.tordenix.rum.android.sdk.capture2.CaptureModule;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.customcapture.CustomCrashCapture;
import com.tordenix.rum.android.sdk.customcapture.CustomEventCapture;
import com.tordenix.rum.android.sdk.customcapture.CustomLogCapture;
import com.tordenix.rum.android.sdk.customresource.CaptureCustomResourceService;
import com.tordenix.rum.android.sdk.fragment.FragmentCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.longtask.LongTaskCapture;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.ConfigListener;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.network2.UrlConnectionCaptureService;
import com.tordenix.rum.android.sdk.crash.CaptureCrashService;
import com.tordenix.rum.android.sdk.okhttp.OkHttp3CaptureService;
import com.tordenix.rum.android.sdk.okhttp2.Okhttp2CaptureService;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.netstate.StateChangeCapture;
import com.tordenix.rum.android.sdk.view.ViewCaptureService;
import com.tordenix.rum.android.sdk.webview.WebViewCaptureService;
import com.tordenix.rum.capture.action.CaptureActionService;
import com.tordenix.rum.capture.activity.CaptureActivityLifecycleService;
import com.tordenix.rum.capture.anr.CaptureANRService;
import com.tordenix.rum.capture.nativecrash.CaptureNativeCrashService;
import com.tordenix.rum.config.ConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureManager implements ConfigListener {

    public static final String TAG = "CaptureManager";
    /**
     * A ConcurrentHashMap iterator tolerates puts from addServices during a config pass without
     * ConcurrentModificationException, but it gives no insertion order.
     */
    public final Map<String, CaptureModule> captureServices;
    public final Options rumContext;
    public final OtelBridge rumInfra;
    public ConfigManager configManager;
    /**
     * Volatile so that other threads see the latest constructor assignment; it is null until a
     * manager is constructed.
     */
    public static volatile CaptureManager instance;

    public CaptureManager(Options rumContext, OtelBridge rumInfra) {
        this.rumContext = rumContext;
        this.rumInfra = rumInfra;
        this.captureServices = new ConcurrentHashMap<String, CaptureModule>();
        // Every construction overwrites the shared instance, so getInstance returns the most
        // recently built manager.
        instance = this;
    }

    public static CaptureManager getInstance() {
        return instance;
    }

    public void start() {
        // The RumConfig from the options serves as the initial config, and this first call also
        // registers the built-in captures.
        this.installAll(rumContext.rumConfig, true);
    }

    @Override
    public void onConfigChanged(RumConfig rumConfig
        
    ) {
        // While the config is not enabled every config change tears all captures down, whatever the config
        // says.
        if (!rumContext.isConfigEnabled()) {
            Logger.logVerbose(TAG, "CaptureManager onConfigChanged disable");
            uninstallAll();
            return;
        }
        // A null config is ignored entirely: nothing is installed or removed.
        if (rumConfig != null) {

            
            
            // A missing or empty captures list is treated like a disabled config, so every module
            // is uninstalled.
            if (rumConfig.getCaptures() == null || rumConfig.getCaptures().isEmpty()  ) {
                Logger.logVerbose(TAG, "CaptureManager onConfigChanged disable");
                uninstallAll();
                return;
            }
            // Example: a module whose capture entry is enabled while rumConfig.isEnabled() is
            // false falls into the last branch and is uninstalled with its found config, not with
            // a zero-rate one.
            for (Map.Entry<String, CaptureModule> entry : captureServices.entrySet()) {
                CaptureModule module = entry.getValue();
                CaptureConfig captureConfig = rumConfig.findCapture(module);

                boolean enabled;
                if (captureConfig == null) {
                    // No config for this capture: uninstall it with a zero sample rate
                    captureConfig = new CaptureConfig();
                    captureConfig.sampleRate = 0;
                    enabled = false;
                } else if (captureConfig.isEnabled() && rumConfig.isEnabled()) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                Logger.logVerbose(TAG, "CaptureManager onConfigChanged  ：" + enabled + ", " + entry.getKey());
                if (!enabled) {
                    try {
                        // uninstall runs without an isInstalled check, so modules that were never
                        // installed are also uninstalled.
                        module.uninstall(captureConfig);
                    } catch (Throwable throwable) {
                        Logger.logWarning(
                                TAG,
                                "Capture service onConfigChanged uninstall failed, service=%s, error=%s",
                                entry.getKey(),
                                throwable.toString());
                    }
                    continue;
                }
                // A newly installed module gets its config through install, so
                // onCaptureConfigChanged is reached only for modules that were already installed.
                if (!module.isInstalled()) {
                    try {
                        module.install(captureConfig);
                    } catch (Throwable throwable) {
                        Logger.logWarning(
                                TAG,
                                "Capture service onConfigChanged install failed, service=%s, error=%s",
                                entry.getKey(),
                                throwable.toString());
                    }
                    continue;
                }
                try {
                    module.onCaptureConfigChanged(captureConfig);
                } catch (Throwable throwable) {
                    Logger.logWarning(
                            TAG,
                            "Capture service onCaptureConfigChanged failed, service=%s, error=%s",
                            entry.getKey(),
                            throwable.toString());
                }
            }
        }
    }

    /**
     * Left empty: the manager reacts only to whole-config changes through onConfigChanged.
     */
    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig
        
    ) {}

    public void uninstallAll() {
        Logger.logVerbose(TAG, "CaptureManager uninstall all capture services");
        for (Map.Entry<String, CaptureModule> entry : captureServices.entrySet()) {
            CaptureModule module = entry.getValue();
            // Each module gets its own new zero-sample-rate config, so no CaptureConfig instance
            // is shared between modules.
            CaptureConfig disabledConfig = new CaptureConfig();
            disabledConfig.sampleRate = 0;
            try {
                module.uninstall(disabledConfig);
            } catch (Throwable throwable) {
                Logger.logWarning(
                        TAG,
                        "Capture service uninstall failed, service=%s, error=%s",
                        entry.getKey(),
                        throwable.toString());
            }
        }
    }

    /**
     * capturesInit is true only from start(); addServicesAndInstall passes false so the built-ins
     * are not registered again. install runs on every registered module with a config entry, with
     * no isInstalled check, so already installed modules are installed again.
     */
    public final void installAll(RumConfig rumConfig,
                            boolean capturesInit) {
        Logger.logVerbose(TAG, "start install all capture services");
        // A null rumConfig skips both registration and install, even though the install loop reads
        // rumContext.rumConfig rather than this argument.
        if (rumConfig != null) {
            if (capturesInit) {
                registerCaptures(rumConfig);
            }



            // Registration happens before this check, so the modules exist for a later
            // onConfigChanged even when installing is skipped now.
            if (!rumContext.isConfigEnabled()) {
                Logger.logVerbose(TAG, "config disable,  stop install");
                return;
            }
            for (Map.Entry<String, CaptureModule> entry: captureServices.entrySet()) {
                CaptureModule module = entry.getValue();
                // The lookup always uses the RumConfig from the options, not the rumConfig
                // argument, and modules without a matching entry stay uninstalled.
                CaptureConfig config = rumContext.rumConfig.findCapture(module);
                if (config == null) continue;
                try {
                    module.install(config);
                } catch (Throwable throwable) {
                    Logger.logWarning(
                            TAG,
                            "Capture service install failed, service=%s, error=%s",
                            entry.getKey(),
                            throwable.toString());
                }
            }
        }
    }

    /**
     * Unlike registerService, putAll replaces any module already stored under the same key.
     * Nothing is installed until installAll or onConfigChanged runs.
     */
    public void addServices(Map<String, CaptureModule> services) {
        captureServices.putAll(services);
    }

    public void addServicesAndInstall(Map<String, CaptureModule> services) {
        captureServices.putAll(services);
        // Runs install across all registered modules, not only the new ones, using
        // rumContext.rumConfig.
        installAll(rumContext.rumConfig, false);
    }

    /**
     * rumConfig is not read here, so every built-in is attempted whatever the config says. Each
     * factory runs inside createService, so one that throws leaves the rest registered.
     */
    public final void registerCaptures(RumConfig rumConfig) {
        createService(
                "native_crash",
                () -> CaptureNativeCrashService.create(
                        rumContext,
                        rumInfra));
        createService(
                "action",
                () -> CaptureActionService.create(
                        rumContext,
                        rumInfra));
        createService(
                "activity",
                () -> CaptureActivityLifecycleService.newInstance(rumContext, rumInfra));
        createService("fragment", this::createFragmentService);
        createService("view", this::createViewService);
        createService("java_crash", this::createJavaCrashService);
        createService(
                "anr",
                () -> CaptureANRService.newInstance(rumContext, rumInfra)
        );
        createService("long_task", this::createLongTaskService);
        createService(
                "custom_event",
                () -> CustomEventCapture.create(
                        rumContext,
                        rumInfra
                )
        );
        createService(
                "custom_log",
                () -> CustomLogCapture.create(
                        rumContext,
                        rumInfra
                )
        );
        createService(
                "custom_crash",
                () -> CustomCrashCapture.create(
                        rumContext,
                        rumInfra
                )
        );
        createService(
                "statechange",
                this::createStateChangeService);
        createService("okhttp2",
                () -> Okhttp2CaptureService.create(rumContext,
                rumInfra)
        );
        createService("okhttp3",
                () -> OkHttp3CaptureService.create(rumContext,
                        rumInfra)
        );
        createService(
                "httpurlconnection",
                () -> UrlConnectionCaptureService.create(
                        rumContext,
                        rumInfra
                )
        );
        createService(
                "customResource",
                () -> CaptureCustomResourceService.create(
                        rumContext,
                        rumInfra
                )
        );

        createService(
                "webview",
                () -> WebViewCaptureService.create(
                        rumContext,
                        rumInfra
                )
        );
    }

    private CaptureModule createStateChangeService(){
        return new StateChangeCapture(rumContext, rumInfra);
    }

    private CaptureModule createFragmentService(){
        return new FragmentCaptureService(
                rumContext,
                rumInfra
        );
    }

    private CaptureModule createViewService(){
        return new ViewCaptureService(
                rumContext,
                rumInfra
        );
    }

    private CaptureModule createJavaCrashService(){
        return new CaptureCrashService(rumContext, rumInfra);
    }

    private CaptureModule createLongTaskService(){
        return new LongTaskCapture(
                rumContext,
                rumInfra);
    }

    /**
     * Catches Throwable, so Errors thrown while constructing a module are logged as well.
     * captureName only labels the log line; the map key comes from the module's own captureName().
     */
    public void createService(String captureName, ServiceFactory factory) {
        try {
            registerService(factory.create());
        } catch (Throwable t) {
            Logger.logWarning(
                    TAG,
                    "Capture service create failed, service=%s, error=%s",
                    captureName,
                    t.toString());
        }
    }

    /**
     * The first registration wins: a module whose captureName() is already present is dropped, and
     * null results are ignored. Calling registerCaptures twice therefore keeps the original
     * instances.
     */
    public final void registerService(CaptureModule service) {
        if (service != null) {
            final String name = service.captureName();
            if (!captureServices.containsKey(name)) {
                captureServices.put(name, service);
            }
        }
    }

    /**
     * Lets each constructor call run inside createService's try block instead of at the call site
     * in registerCaptures.
     */
    public interface ServiceFactory {
        CaptureModule create();
    }
}
