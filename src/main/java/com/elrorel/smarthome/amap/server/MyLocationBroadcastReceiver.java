/*
 * Turns location broadcasts into service commands: the refresh action recalculates which location
 * scenes are active, the stop action ends location updates, and any other action is only logged.
 */
package com.elrorel.smarthome.amap.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormelor.event.FineEventBus;
import com.elrorel.smarthome.amap.scene.DebugFragment;

import zz.base.lib.log.Finelog;

public class MyLocationBroadcastReceiver extends BroadcastReceiver {
    public MyLocationBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Finelog.d(action);
        Finelog.d("BroadcastReceiver  receive  " + "action = " + action);
        // Mirrors the received action to the debug screen only while debug mode is on.
        if (DebugFragment.isDebug) {
            FineEventBus.post(new InfoEvent("BroadcastReceiver  receive  " + "action = " + action));
        }
        if (action.equals("com.norvidor.quadano.action.mylocation_refresh")) { // 刷新
            GoHomeServiceHelp.startCaculateForLocationScene();
        } else if (action.equals("com.norvidor.quadano.action.mylocation_stop")) { // 停止地理位置监测
            GoHomeServiceHelp.closeGoHome();
        }
    }
}
