/*
 * Formats timestamps with a caller-given pattern and picks a device alias that no device in
 * VDeviceManager already uses.
 */
package com.obvaren.config.util;

import android.text.TextUtils;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtil {

    /**
     * 获取String日期
     */
    public static String getStrDate(long time, String simpleDateFormat) {
        Date date = new Date(time);
        return getStrDate(date, simpleDateFormat);
    }

    public static String getStrDate(Date date, String simpleDateFormat) {

        // A new SimpleDateFormat is built on each call, with the default locale and time zone; an
        // invalid pattern throws.
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat);
        return sdf.format(date);
    }

    /**
     * 名字重复后边加数字区分
     */
    public static String getLastName(String lastName) {
        String finalString = "";
        // Tries lastName, then lastName1 through lastName99, fetching the device list again on
        // each try. If all 100 names are taken, it returns lastName99 even though that name is in
        // use.
        for (int i = 0; i < 100; i++) {
            finalString = lastName + (i == 0 ? "" : (i + ""));
            //查看是否有 相同的名字没有就返回
            List<VDevice> allVDevice = VDeviceManager.getAllVDevice();
            boolean hasSameName = false;
            for (int j = 0; j < allVDevice.size(); j++) {
                VDevice vDevice = allVDevice.get(j);
                if (TextUtils.equals(finalString, vDevice.netDevice.alias)) {
                    hasSameName = true;
                }
            }
            if (!hasSameName) {
                return finalString;
            }
        }
        return finalString;
    }
}
