/*
 * Time-window helpers for scenes whose effectiveTime is written as "HH:mm-HH:mm". isValid tells
 * whether the current local time lies inside the window, and getstart and getend turn its bounds
 * into the next matching Date. addAlarmForMylocation_refresh schedules the broadcast that triggers
 * the next recalculation. All times use the device's local clock through the Date hour and minute
 * fields.
 */
package com.elrorel.smarthome.amap.server;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.elrorel.location.MylocationHelp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zz.base.lib.log.Finelog;

public class MyLocationHelp {

    /**
     * Parses only hour and minute, so the parsed fields are copied onto a current Date below.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

    public static boolean isValid(String str) throws ParseException {
//Returns the hour in the day, from 0 to 23.
        //时间规则0000-2400
        Date nowDate = new Date();
        // Encodes the current time as hours*100+minutes, e.g. 14:05 becomes 1405, matching the
        // window bounds once their colon is removed.
        int hours = (nowDate.getHours()) * 100;
        int minutes = nowDate.getMinutes();
        int now = hours + minutes;
        boolean valid = false;
        if (str.contains("-")) {
            String[] split = str.split("-");
            String start = split[0];
            String end = split[1];
            start = start.replace(":", "");
            end = end.replace(":", "");
            int startInt = Integer.parseInt(start);
            int endInt = Integer.parseInt(end);
            // Example for 22:00-06:00 at 01:30: endInt becomes 3000 and now becomes 130+2400=2530,
            // which lies between 2200 and 3000.
            if (endInt < startInt) {
                // 跨越午夜的时间段
                endInt = endInt + 2400;
                if (now < startInt) {
                    now = now + 2400;
                }
            }
            Finelog.d(start);
            Finelog.d(end);
            // Both bounds are exclusive, so at exactly 22:00 the window 22:00-06:00 does not count
            // as open yet.
            if (now > startInt && now < endInt) {
                valid = true;
                return valid;
            }
        }
        return false;
    }

    /**
     * Returns today's date with the window's start hour and minute, or tomorrow's when that minute
     * has already passed today; seconds keep the current value. Null when there is no "-".
     */
    public static Date getstart(String str) throws ParseException {
        if (str.contains("-")) {
            String[] split = str.split("-");
            String start = split[0];
            Date date = simpleDateFormat.parse(start);
            int hours = date.getHours();
            int minutes = date.getMinutes();
            date = new Date();
            int nowHm = date.getHours() * 100 + date.getMinutes();
            date.setHours(hours);
            date.setMinutes(minutes);
            // Example at 14:30: start "08:00" gives 800 < 1430, so the result is tomorrow at
            // 08:00, while start "16:00" stays today.
            if (hours * 100 + minutes < nowHm) {
                date.setDate(date.getDate() + 1);
            }
            Finelog.d(date);
            return date;
        }
        return null;
    }

    public static Date getend(String str) throws ParseException {
        if (str.contains("-")) {
            String[] split = str.split("-");
            String endstr = split[1];
            // 24:00 is mapped to 23:59 so the end lands on the last minute of the same day.
            if (endstr.equals("24:00")) {
                endstr = "23:59";
            }
            Date date = simpleDateFormat.parse(endstr);
            int hours = date.getHours();
            int minutes = date.getMinutes();
            Finelog.d("date");
            Finelog.d(hours);
            Finelog.d(minutes);


            // The end time is placed on today, or on tomorrow when its minute has already passed
            // today.
            date = new Date();
            int nowHm = date.getHours() * 100 + date.getMinutes();
            date.setHours(hours);
            date.setMinutes(minutes);
            if (hours * 100 + minutes < nowHm) {
                date.setDate(date.getDate() + 1);
            }
            Finelog.d(date);
            return date;
        }
        return null;
    }


    public static void addAlarmForMylocation_refresh(Context context, long time) {
        Finelog.d("addAlarmForMylocation_refresh  "+simpleDateFormat.format(time));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the alarm set before.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, MylocationHelp.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Before KitKat set() is already exact; from KitKat on, set() may be batched and delayed,
        // so setExact is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }


}
