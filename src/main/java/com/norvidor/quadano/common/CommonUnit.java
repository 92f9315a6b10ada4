package com.norvidor.quadano.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.blauxparse.AuxPeriodTaskInfo;

import java.util.Calendar;

/**
 * Helpers of the legacy screens: toasts, screen changes, hex and byte conversion, times and week
 * days (0 = Sunday .. 6 = Saturday; a set of days is a bit mask, bit n for day n).
 */
public class CommonUnit {

    private static final double EARTH_RADIUS = 6378137.0;

    public static void toastShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens the screen and closes the calling one when it is an activity. */
    public static void toActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The bytes as hex, two lower-case digits each, as the sleep-curve query expects its reply's head (bb00070000004b00). */
    public static String parseData(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** The bytes of a hex string (two digits each). */
    public static byte[] parseStringToByte(String hex) {
        if (hex == null) {
            return null;
        }
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static boolean checkByteArrayEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static String to16(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    /** An IPv4 address held in an int in network order (as WifiManager gives it). */
    public static String long2ip(long ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static void setTextViewLeftDrawable(Context context, TextView view, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    public static void closeInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Today's week day, 0 = Sunday. */
    public static int getWeekByDate() {
        return getWeekDayByMill(System.currentTimeMillis());
    }

    /** The week day of a time, 0 = Sunday. */
    public static int getWeekDayByMill(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The bit of a week day in a day mask. */
    public static int setWeekDay(int weekDay) {
        return 1 << weekDay;
    }

    /**
     * The timer with its day mask moved by diffDay days (the device's days follow the server's
     * clock, which may be a day ahead of or behind the phone's).
     */
    public static AuxPeriodTaskInfo getNewWeeksFromPhoneToDevice(AuxPeriodTaskInfo info, int diffDay) {
        AuxPeriodTaskInfo out = new AuxPeriodTaskInfo();
        out.isEnable = info.isEnable;
        out.index = info.index;
        out.onOrOff = info.onOrOff;
        out.hour = info.hour;
        out.min = info.min;
        out.temp = info.temp;
        out.mode = info.mode;
        out.windSpeed = info.windSpeed;
        out.voice = info.voice;
        out.tempUnit = info.tempUnit;
        out.setTem05 = info.setTem05;
        out.tempPoint = info.tempPoint;
        int shift = ((diffDay % 7) + 7) % 7;
        int days = info.weekDay & 0x7F;
        out.weekDay = ((days << shift) | (days >> (7 - shift))) & 0x7F;
        return out;
    }

    /** Today at the given hour and minute, in ms. */
    public static long changeDataToMill(int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static int getHourByMill(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinByMill(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MINUTE);
    }

    public static int getPhoneHour() {
        return getHourByMill(System.currentTimeMillis());
    }

    public static int getPhoneMin() {
        return getMinByMill(System.currentTimeMillis());
    }

    /** "HH:mm". */
    public static String toTime(int hour, int min) {
        return String.format("%02d:%02d", hour, min);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Distance in metres between two points (latitude, longitude in degrees). */
    public static double getLocationDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /** True when the text holds a character outside the Basic Multilingual Plane or a symbol. */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
