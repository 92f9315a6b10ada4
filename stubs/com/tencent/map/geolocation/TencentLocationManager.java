/*
 * Each Tencent listener is paired in the active map with the platform listener registered for it,
 * so a repeated request or removeUpdates can cancel the earlier one. The coordinate type, device
 * ID and privacy flag are only stored; no method here reads them. Every fix therefore carries the
 * platform's WGS-84 coordinates, where the Tencent SDK reports GCJ-02 unless WGS-84 is asked for.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Tencent Location's TencentLocationManager (not served): positions come from the platform
 * LocationManager (GPS when allowed, then network, then passive) and the place names from the platform Geocoder (adCode from its address extra "adcode");
 * no Tencent service is asked. Without a known position or permission the listener gets an error code.
 */
public class TencentLocationManager {
    private static volatile boolean userAgreePrivacy;
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager platform;
    private final Map<TencentLocationListener, LocationListener> active = new HashMap<>();
    private int coordinateType;
    private String deviceId;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platform = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public void setCoordinateType(int type) {
        this.coordinateType = type;
    }

    public void setDeviceID(Context context, String id) {
        this.deviceId = id;
    }

    /** Reports the last known position at once (when there is one), then each new one from the platform. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        final TencentLocationRequest req = request != null ? request : TencentLocationRequest.create();
        LocationListener platformListener = location -> deliver(listener, location);
        try {
            Location last = lastKnown(req.allowGps);
            boolean any = false;
            for (String provider : providers(req.allowGps)) {
                platform.requestLocationUpdates(provider, req.interval, 0, platformListener, handler.getLooper());
                any = true;
            }
            if (!any) {
                handler.post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_NO_PROVIDER, "no location provider is enabled"));
                return TencentLocation.ERROR_NO_PROVIDER;
            }
            active.put(listener, platformListener);
            if (last != null) {
                handler.post(() -> deliver(listener, last));
            }
            return TencentLocation.ERROR_OK;
        } catch (SecurityException e) {
            handler.post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_NO_PERMISSION, "no location permission"));
            return TencentLocation.ERROR_NO_PERMISSION;
        }
    }

    /** Reports one position: the last known one, or the next one the platform finds. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        boolean allowGps = request == null || request.allowGps;
        try {
            final Location last = lastKnown(allowGps);
            if (last != null) {
                handler.post(() -> deliver(listener, last));
                return TencentLocation.ERROR_OK;
            }
            List<String> providers = providers(allowGps);
            if (providers.isEmpty()) {
                handler.post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_NO_PROVIDER, "no location provider is enabled"));
                return TencentLocation.ERROR_NO_PROVIDER;
            }
            platform.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(listener, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            }, handler.getLooper());
            return TencentLocation.ERROR_OK;
        } catch (SecurityException e) {
            handler.post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_NO_PERMISSION, "no location permission"));
            return TencentLocation.ERROR_NO_PERMISSION;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener = active.remove(listener);
        if (platformListener != null) {
            platform.removeUpdates(platformListener);
        }
    }

    private List<String> providers(boolean allowGps) {
        List<String> enabled = platform.getProviders(true);
        if (!allowGps) {
            enabled.remove(LocationManager.GPS_PROVIDER);
        }
        return enabled;
    }

    private Location lastKnown(boolean allowGps) {
        Location best = null;
        for (String provider : providers(allowGps)) {
            Location l = platform.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private void deliver(TencentLocationListener listener, Location location) {
        // The error is always 0 and the reason "ok" for a fix. The Geocoder lookup runs first, on
        // the looper that delivers, so city, district and adCode are null when no Geocoder is
        // present, the lookup fails or it finds no address.
        listener.onLocationChanged(new Fix(location, lookup(location)), TencentLocation.ERROR_OK, "ok");
    }

    private Address lookup(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** A platform fix with the place the Geocoder found for it. */
    private static final class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public String getCity() {
            return address == null ? null : address.getLocality();
        }

        @Override
        public String getDistrict() {
            return address == null ? null : address.getSubLocality();
        }

        @Override
        public String getadCode() {
            return address == null || address.getExtras() == null ? null : address.getExtras().getString("adcode");
        }

        @Override
        public String toString() {
            return "TencentLocation{" + getLatitude() + "," + getLongitude() + " " + getCity() + " " + getDistrict() + "}";
        }
    }
}
