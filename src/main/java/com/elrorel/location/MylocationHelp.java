package com.elrorel.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dormelor.AuxApp;

/** The location-scene refresh broadcast (MyLocationBroadcastReceiver) and the GPS switch. */
public class MylocationHelp {

    public static final String ACTION_REFRESH = "com.norvidor.quadano.action.mylocation_refresh";

    /** The refresh broadcast, for the app's own receiver. */
    public static Intent getIntent() {
        Intent intent = new Intent(ACTION_REFRESH);
        intent.setPackage(AuxApp.getApp().getPackageName());
        return intent;
    }

    /** Asks the location service to recheck the location scenes now. */
    public static void sendBroadcastRefresh() {
        AuxApp.getApp().sendBroadcast(getIntent());
    }

    /** Whether the GPS provider is on (network location alone does not count). */
    public static boolean isGpsOpen() {
        LocationManager manager = (LocationManager) AuxApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
