/*
 * Process-wide singleton that holds the app version and build, a list of new device tags and a
 * configuring flag. It relays navigation and weather requests to the single registered listener.
 * initSDK initializes the network SDK only when it is not already initialized, then logs the
 * current user in.
 */
package com.obvaren.config.manager;

import com.dormelor.AuxApp;
import com.dormelor.device.DeviceInfo;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class AppStoreManager {
    public interface IAppConfigListener {
        void toMain();

        void requestWeatherInfo();
    }

    /**
     * Other classes fill and read this list directly; nothing in this class touches it.
     */
    public List<String> newDeviceTags = new ArrayList<>();
    public boolean isConfiguring = false;

    private String appVersion;
    private int appBuild;


    private static volatile AppStoreManager instance;

    /**
     * Only one listener is held, so setting another replaces it; while it is null, toMain and
     * requestWeatherInfo do nothing.
     */
    private IAppConfigListener iAppConfigListener;

    public void setOnAppStoreListener(IAppConfigListener iAppConfigListener) {
        this.iAppConfigListener = iAppConfigListener;
    }

    public void toMain() {
        if (iAppConfigListener != null) {
            iAppConfigListener.toMain();
        }
    }

    public void requestWeatherInfo() {
        if (iAppConfigListener != null) {
            iAppConfigListener.requestWeatherInfo();
        }
    }

    /**
     * Blocks a second instance made by reflection once the singleton exists; normal callers cannot
     * reach this private constructor.
     */
    private AppStoreManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to create instance.");
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock lets only one thread construct it.
     */
    public static AppStoreManager getInstance() {
        if (instance == null) {
            synchronized (AppStoreManager.class) {
                if (instance == null) {
                    instance = new AppStoreManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns this so calls can be chained, as in setAppVersion(v).setAppBuild(b).
     */
    public AppStoreManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AppStoreManager setAppBuild(int appBuild) {
        this.appBuild = appBuild;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppBuild() {
        return appBuild;
    }


    /**
     * loginServer runs on every call, even when init is skipped, using the user id and token read
     * at that moment.
     */
    public void initSDK() {
        boolean initialized = AUXACNetwork.getInstance().isInitialized();
        Finelog.d("sdk AUXACNetwork  initialized  " + initialized);
        if (!initialized) {
            AUXACNetwork.getInstance().initSDK(AuxApp.getApp(), DeviceInfo.getDeviceId());
            Finelog.d("sdk AUXACNetwork initialized  " + AUXACNetwork.getInstance().isInitialized());
        }
        AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
    }

}
