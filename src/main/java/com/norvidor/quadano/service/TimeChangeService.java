/*
 * While the service runs, listens for the system broadcasts of a changed clock, date or time zone.
 * On each one it asks WeekTimesManage to set the next alert.
 */
package com.norvidor.quadano.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/** Re-arms the week timers whenever the phone's clock, date or time zone changes. */
public class TimeChangeService extends Service {

    /**
     * Runs on the main thread for each matching broadcast and builds a new WeekTimesManage every
     * time.
     */
    private final BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new WeekTimesManage(context).setNextAlert(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(mTimeChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(mTimeChangeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; returning null refuses any bind.
        return null;
    }
}
