/*
 * Registers the shared NetworkMonitor as a connectivity callback for Wi-Fi and cellular networks
 * when the capture service is installed, and unregisters it on uninstall. The two-argument
 * constructor gets the context, ConnectivityManager and callback from the options; the
 * five-argument one takes them directly. Install and uninstall run under the same lock and keep
 * the registered flag in step with the platform registration, and canInstall reports that flag.
 */
package com.tordenix.rum.android.sdk.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.tordenix.rum.android.sdk.capture3.BaseCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;

public class StateChangeCapture extends BaseCaptureService {
    public static final String TAG = "CaptureNetStateService";
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public final ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Guards registration changes so that install and uninstall cannot interleave on the manager.
     */
    public final Object lock = new Object();
    public static StateChangeCapture create(Options options, OtelBridge otel) {
        return new StateChangeCapture(options, otel);
    }
    /**
     * True only between a successful register call and the next uninstall; volatile because
     * canInstall reads it without the lock.
     */
    public volatile boolean registered = false;

    public StateChangeCapture(final Options options, final OtelBridge otel) {
        this(
                options,
                otel,
                options.getContext(),
                NetworkMonitor.getConnectivityManager(options.getContext()),
                NetworkMonitor.getInstance(options.getContext())
        );
    }

    public StateChangeCapture(
            final  Options options,
            final OtelBridge otel,
            final Context context,
            final ConnectivityManager manager,
            final ConnectivityManager.NetworkCallback callback
    ){
        super(options, otel);
        this.context = context;
        this.networkCallback = callback;
        this.connectivityManager = manager;
    }

    /**
     * 获取捕获名称
     */
    @Override
    public String captureName() {
        return "statechange";
    }

    /**
     * 获取捕获类型
     */
    @Override
    public String captureType() {
        return "statechange";
    }

    /**
     * 安装
     */
    @Override
    public void onInstall(CaptureConfig config) {
        Logger.logVerbose(TAG, "start install");
        synchronized (lock) {
            // Cleared first so that a skipped or failed attempt never leaves a stale true from an
            // earlier install.
            registered = false;
            if(connectivityManager == null || networkCallback == null) {
                Logger.logWarning(TAG, "skip registerNetworkCallback because manager or callback is null");
                return;
            }
            try {
                // With two transport types added, a network with either Wi-Fi or cellular
                // transport satisfies the request.
                final NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                register(request);
                registered = true;
            } catch (Throwable e) {
                registered = false;
                Logger.logWarning(TAG, "registerNetworkCallback failed: %s", e.getMessage());
                return;
            }
        }
        Logger.logVerbose(TAG, "end install");
    }

    /**
     * 卸载
     */
    @Override
    public void onUninstall(CaptureConfig config) {
        Logger.logVerbose(TAG, "start uninstall");
        synchronized (lock) {
            // The null check sits inside the try, so its early return still runs the finally block
            // and clears the flag.
            try {
                if(connectivityManager == null || networkCallback == null) {
                    Logger.logWarning(TAG, "skip unregisterNetworkCallback because manager or callback is null");
                    return;
                }
                // Unregistering only when registered stops a second uninstall, or one after a
                // failed install, from asking the platform to remove a callback it does not hold.
                if(registered) {
                    unregister();
                }
            } catch (Throwable e) {
                Logger.logWarning(TAG, "unregisterNetworkCallback failed: %s", e.getMessage());
            } finally {
                registered = false;
            }
        }
        Logger.logVerbose(TAG, "end uninstall");
    }

    /**
     * 是否可以安装
     */
    @Override
    public boolean canInstall(CaptureConfig config) {
        // Returns false until onInstall has registered the callback, and false again after
        // onUninstall.
        return registered;
    }

    public void register(NetworkRequest request) {
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    public void unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
