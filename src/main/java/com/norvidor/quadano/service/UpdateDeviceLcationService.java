/*
 * Runs once per creation: a background thread walks all saved devices and fills in missing
 * location data. Each device that ControlTools reports in state 1 but that lacks latitude,
 * longitude or city code gets the last position and city held in AuxApplaction, and the record is
 * saved. The service then stops itself, and onDestroy releases the database helper taken in
 * onCreate.
 */
package com.norvidor.quadano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

/**
 * 没有GPS位置信息的 设备 自动加上位置信息
 *
 */
public class UpdateDeviceLcationService extends Service {

    /**
     * Taken from OpenHelperManager in onCreate and released in onDestroy, which follows the
     * worker's stopSelf, so the helper stays open while the thread runs.
     */
    public DatabaseHelper mHelper;
    private ControlTools mControlTool = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        mControlTool = ControlTools.getInstance(getApplicationContext());

        // Started here because onCreate runs once per service instance; starting the same Thread
        // twice would throw IllegalThreadStateException.
        updateDeviceThread.start();
    }

    Thread updateDeviceThread = new Thread(new Runnable() {

        @Override
        public void run() {

            try {
                ManageDeviceDao deviceDao = ManageDeviceDao
                        .getInstace(AuxApplaction.getInstance().getApplicationContext());
                List<ManageDevice> list = deviceDao.getDeviceList();
                for (ManageDevice device : list) {
                    if (mControlTool != null) {
                        // Devices without a sub-device number are looked up by their own MAC.
                        String deviceMac = device.getDeviceMac();
                        // 子设备去掉MAC末尾的子设备编号后缀
                        if (device.getSubDevice() > 0) {
                            deviceMac = device.getDeviceMac();
                            String subID = String.valueOf(device.getSubDevice());
                            // Drops the sub-device number and the one separator character before
                            // it; with sub-device 12, "...AABB_12" becomes "...AABB". The
                            // shortened MAC is used for the state lookup and for the save below,
                            // as createOrUpdate appends the suffix itself.
                            deviceMac = deviceMac.substring(0, deviceMac.length() - subID.length() - 1);
                        }
                        // Only state 1 qualifies; any other state leaves the record untouched.
                        int state = mControlTool.getDeviceState(deviceMac);
                        if (state == 1 && (device.getLatitude() == 0 ||
                                device.getLongitude() == 0 || device.getCityCode() == null)) {
                            // These come from the latest fix LocationService stored and are copied
                            // whatever they hold at this moment.
                            device.setLatitude(AuxApplaction.mLatitude);
                            device.setLongitude(AuxApplaction.mLongitude);
                            device.setCityCode(AuxApplaction.mCityInfo.getCode());
                            device.setCity(AuxApplaction.mCityInfo.getName());
                            device.setDeviceMac(deviceMac);
                            deviceDao.createOrUpdate(device);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Reached after the loop and also after a database error, so in both cases the service
            // stops itself and onDestroy runs.
            stopSelf();
        }
    });


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the one reference taken in onCreate.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
}
