/*
 * Schedules a repeating alarm that starts the service cls with the given action now and then every
 * given number of seconds, counted on the elapsed-time clock, which does not wake the device.
 */
package com.norvidor.quadano.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Starts a service again and again with the alarm manager. */
public class PollingUtils {

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // The same component, action and request code 0 match the earlier PendingIntent, so
        // calling again replaces the previous alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The period is computed as a long so that large values do not overflow an int.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                seconds * 1000L, pendingIntent);
    }
}
