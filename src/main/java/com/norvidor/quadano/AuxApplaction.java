package com.norvidor.quadano;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.com.broadlink.blnetwork.BLNetwork;
import cn.com.broadlink.blnetworkunit.BLNetworkUnit;

import com.norvidor.log.Service.LogService;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The legacy app's application: the state the legacy screens share (devices, the device under
 * control, the LAN unit, clock offsets, location).
 */
public class AuxApplaction extends Application {

    private static AuxApplaction mInstance;

    public static BLNetworkUnit mBlNetworkUnit;
    public static BLNetwork mBLNetwork;
    public static ManageDevice mControlDevice;
    public static List<ManageDevice> allDeviceList = new ArrayList<ManageDevice>();
    public static CityInfo mCityInfo;
    /** Server time minus phone time, in ms. */
    public static long mTimeDiff;
    /** Server week day minus phone week day. */
    public static int mDiffDay;
    public static double mLatitude;
    public static double mLongitude;
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /** The open legacy activities (BaseActivity adds and removes itself). */
    public List<Activity> mActivityList = new ArrayList<Activity>();

    public static AuxApplaction getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // the legacy app uploads its crash and run logs in the background
        Intent log = new Intent(this, LogService.class);
        log.putExtra("isUpload", true);
        startService(log);
    }

    /** Creates the LAN unit and the network object the legacy screens send through. */
    public void initBLNetWork() {
        mBLNetwork = BLNetwork.getInstanceBLNetwork(this);
        mBlNetworkUnit = new BLNetworkUnit(this);
    }
}
