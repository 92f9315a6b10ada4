/*
 * Two helpers: one formats dates by a caller-given pattern, and one picks a device alias that no
 * current device uses by appending a counter.
 */
package com.elrorel.smarthome.utils;

import android.text.TextUtils;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtil {
    
    /**
     * time is read as epoch milliseconds.
     */
    public static String getStrDate(long time, String style) {
        Date date = new Date(time);
        return getStrDate(date, style);
    }

    /**
     * 获取时间Str
     * style: yyyy-MM-dd HH:mm:ss
     */
    public static String getStrDate(Date date, String style) {
        // A new formatter is built on each call, using the default locale and time zone. An
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(style);
        return sdf.format(date);
    }

    /**
     * 在给定字符串的尾部加一个数字返回
     * 例如,给出字符串"房间"
     * 那会产生 : 房间,房间1,房间2,房间3 等
     * 直到某个值在设备列表中没有出现的时候
     */
    public static String getLastName(String name) {

        // Tries name, then name1 up to name99, re-reading the device list on each attempt. For
        // example, with "房间" and "房间1" taken, the result is "房间2". If all 100 are taken, it
        // returns name99 even though that alias is in use.
        String resultName = "";
        for (int i = 0; i < 100; i++) {

            resultName = name +(i == 0 ? "" : Integer.valueOf(i) + "");
            List<VDevice> vDeviceList = VDeviceManager.getAllVDevice();
            boolean isFind = false;

            // The scan does not stop at the first match, but any match marks the candidate as
            // taken.
            for (int m = 0; m < vDeviceList.size(); m++) {
                VDevice vDevice = vDeviceList.get(m);
                if (TextUtils.equals(resultName, vDevice.netDevice.alias)) {
                    isFind = true;
                }

            }
            if (!isFind) {
                return resultName;
            }
        }

        return resultName;
    }
}
