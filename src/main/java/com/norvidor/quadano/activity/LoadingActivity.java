/*
 * Splash screen that, inside onCreate, records screen metrics into Settings, registers the stored
 * devices with the network unit and makes sure the city database holds data. The device list is
 * loaded from the database into AuxApplaction.allDeviceList, and each entry is handed to the
 * network unit as a ScanDevice. A one-shot timer then opens DeviceActivity after three seconds and
 * closes this screen. The inner getNewToken task routes to DeviceActivity after storing a new
 * token, or to LoginActivity otherwise.
 */
package com.norvidor.quadano.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.com.broadlink.blnetworkunit.ScanDevice;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CityDBCopyUnit;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.CityDatabaseHelper;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.CityInfoDao;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.data.GetNewTokenResultInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity {
    
    private SettingUnit settingUnit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        // the screen's size, which the graph pages size their graphs by and the voice dialog its window
        Settings.P_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Settings.P_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // where an app update's package is saved (UpdateUnit)
        Settings.TEMP_PATH = getCacheDir().getAbsolutePath();
        // Reads the status bar height from the platform's own android dimen resource, looked up by
        // name at runtime.
        Settings.STATUS_HEIGHT = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        settingUnit = new SettingUnit(this);
        // Done before the delayed switch so the device list and network unit are ready when
        // DeviceActivity opens.
        querAllDevice();
        
        try {
            CityDatabaseHelper cityDatabaseHelper = new CityDatabaseHelper(this);
            // Opening the writable database opens it, creating it if needed, before it is queried.
            cityDatabaseHelper.getWritableDatabase();
            CityInfoDao cityInfoDao = new CityInfoDao(cityDatabaseHelper);
            List<CityInfo> list = cityInfoDao.queryForAll();
            // A null or empty table means the bundled city data has not been copied yet, so it is
            // copied now; any exception in this block is ignored and startup goes on.
            if (list == null || list.isEmpty()) {
                CityDBCopyUnit cityDBCopyUnit = new CityDBCopyUnit(this);
                cityDBCopyUnit.copyDatabase();
            }
            cityDatabaseHelper.close();
            
        } catch (Exception e) {
            
        }
        
        // One-shot timer: after 3000 ms it switches screens and then cancels itself so that its
        // thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                toActivity();
                timer.cancel();
            }
        }, 3000);
        
    }
    
    private void toActivity() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceActivity.class);
        startActivity(intent);
        finish();
    }
    
    private void querAllDevice() {
        // On first launch the application creates the network unit; otherwise the existing one is
        // restarted. Device probing is then restarted on it.
        if (AuxApplaction.mBlNetworkUnit == null) {
            mApplication.initBLNetWork();
        } else {
            AuxApplaction.mBlNetworkUnit.networkRestart();
        }
        AuxApplaction.mBlNetworkUnit.probeRestart();
        
        try {
            ManageDeviceDao manageDeviceDao = new ManageDeviceDao(getHelper());
            
            // Clearing first keeps the shared list an exact copy of the database, with no entries
            // left over from an earlier run.
            AuxApplaction.allDeviceList.clear();
            AuxApplaction.allDeviceList.addAll(manageDeviceDao.queryAllDevices());
            ScanDevice scanDevice = null;
            // Each stored device is copied field by field into a new ScanDevice and registered
            // with the network unit; subDevice is narrowed to a short on the way.
            for (ManageDevice device : AuxApplaction.allDeviceList) {
                scanDevice = new ScanDevice();
                scanDevice.deviceName = device.getDeviceName();
                scanDevice.deviceType = device.getDeviceType();
                scanDevice.id = device.getTerminalId();
                scanDevice.lock = device.getDeviceLock();
                scanDevice.mac = device.getDeviceMac();
                scanDevice.password = device.getDevicePassword();
                scanDevice.publicKey = device.getPublicKey();
                scanDevice.subDevice = (short) device.getSubDevice();
                AuxApplaction.mBlNetworkUnit.addDevice(scanDevice);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Fetches with the token given in params[0]. On code 0 it stores the new access token, its
     * expiry and the current time, then opens DeviceActivity; a nonzero code or a null result
     * opens LoginActivity. Either way this screen finishes.
     */
    class getNewToken extends AsyncTask<String, Void, GetNewTokenResultInfo> {
        
        @Override
        protected GetNewTokenResultInfo doInBackground(String... params) {
            JSONAccessor jsonAccessor = new JSONAccessor(LoadingActivity.this, 2);
            jsonAccessor.enableJsonLog(true);
            String url = "https://api.device-cloud.example/api/user/getdevicelist?token=" + params[0];
            GetNewTokenResultInfo resultInfo = jsonAccessor.execute(url, null, GetNewTokenResultInfo.class);
            return resultInfo;
        }
        
        @Override
        protected void onPostExecute(GetNewTokenResultInfo result) {
            super.onPostExecute(result);
            Intent intent = new Intent();
            if (result != null) {
                if (result.getCode() == 0) {
                    settingUnit.putLoginToken(result.getData().getAccess_token());
                    settingUnit.putLoginTokenExpire(result.getData().getExpires_in());
                    settingUnit.putLoginTokenTime(System.currentTimeMillis());
                    intent.setClass(LoadingActivity.this, DeviceActivity.class);
                } else {
                    intent.setClass(LoadingActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            } else {
                intent.setClass(LoadingActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
