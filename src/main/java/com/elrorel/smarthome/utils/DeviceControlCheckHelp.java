/*
 * Guards device-control screens: when an activity is recreated from saved state, checkok requires
 * an initialised network layer and a current device with a MAC and non-empty control and status
 * maps. If any check fails, it finishes the activity, starts the splash screen and returns false
 * so the caller can stop its setup.
 */
package com.elrorel.smarthome.utils;

import android.app.Activity;
import android.os.Bundle;

import com.dormelor.finefragment.MyIntent;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.ui.appstart.SplashActivity;

public class DeviceControlCheckHelp {

    public static boolean checkSavedInstanceState(Activity context, Bundle savedInstanceState){
        // A fresh launch (null bundle) skips the check and returns true.
        if(savedInstanceState != null){
             return checkok(context);
        }
        return true;
    }

    public static boolean checkok(Activity context){
        boolean initialized = AUXACNetwork.getInstance().isInitialized();
        AUXACDevice currDevice = MyApplication.getInstance().getCurrDevice();

        if(!initialized || currDevice == null || currDevice.getMac() == null || currDevice.controlMap == null || currDevice.statusMap == null || currDevice.controlMap.size() == 0
                || currDevice.statusMap.size() == 0){

            context.finish();
            MyIntent.buildIntent(SplashActivity.class).start();
            return false;
        }
        return true;
    }

}
