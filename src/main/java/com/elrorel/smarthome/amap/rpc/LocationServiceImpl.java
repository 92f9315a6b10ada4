/*
 * Reads the stored latitude and longitude strings from shared preferences, decrypts both with
 * AESCipher, and returns them as a LatLonBean. It returns null when either decrypted value is null
 * or decryption throws; init does nothing, so no setup call is needed first.
 */
package com.elrorel.smarthome.amap.rpc;

import android.content.Context;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.rpc.LatLonBean;
import com.elrorel.rpc.LocationService;

public class LocationServiceImpl implements LocationService {


    @Override
    public void init(Context context) {

    }

    @Override
    public LatLonBean getLastLocation() {
        String sLat = SpHelper.getInstance().getStringValue("latitude", null);
        String sLon = SpHelper.getInstance().getStringValue("longitude", null);
        try {
            sLat = AESCipher.aesDecryptString(sLat);
            sLon = AESCipher.aesDecryptString(sLon);
        } catch (Exception ignored) {
            // If either decryption fails, clearing sLat makes the null check below skip the bean,
            // so a half-decrypted pair is never returned.
            sLat = null;
        }
        LatLonBean loc = null;
        if (sLat != null && sLon != null) {
            loc = new LatLonBean();
            loc.latitude = sLat;
            loc.longitude = sLon;
        }

        return loc;
    }
}
