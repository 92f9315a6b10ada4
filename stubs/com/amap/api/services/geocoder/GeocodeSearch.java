package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap search's GeocodeSearch (not served): the address of a point comes from the platform Geocoder.
 * The listener gets code 1000 with the address, 1806 when none is known, or 1802 when the lookup fails, on the
 * main thread.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is needed", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            int code;
            try {
                if (!Geocoder.isPresent()) {
                    throw new java.io.IOException("no geocoder on this device");
                }
                // Only the query's point is used: the stub ignores its radius and coordinate type,
                // whereas AMap's search bounds the lookup by that radius.
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(
                        query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                if (list == null || list.isEmpty()) {
                    code = AMapException.CODE_AMAP_CLIENT_NO_RESULT;
                } else {
                    result = new RegeocodeResult(query, new RegeocodeAddress(list.get(0)));
                    code = AMapException.CODE_AMAP_SUCCESS;
                }
            } catch (java.io.IOException | IllegalArgumentException e) {
                code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
            }
            final RegeocodeResult r = result;
            final int c = code;
            if (l != null) {
                main.post(() -> l.onRegeocodeSearched(r, c));
            }
        }, "regeocode").start();
    }

    /** Stand-in for GeocodeSearch.OnGeocodeSearchListener. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        /**
         * Nothing in this stub ever calls this method.
         */
        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
