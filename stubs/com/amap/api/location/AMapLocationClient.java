package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap's AMapLocationClient (com.amap.api:location, not served): positions come from the platform
 * LocationManager (providers chosen by the option's mode) and place names from the platform Geocoder; no AMap
 * service is asked. startLocation reports the last known fix at once, then (unless once) each new fix; without a
 * fix or permission the listener gets an AMapLocation with an error code. Callbacks run on the main thread.
 */
public class AMapLocationClient {
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private final Context context;
    private final LocationManager platform;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener platformListener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platform = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * This flag and the one set by updatePrivacyAgree are only stored and never read in this stub,
     * so it locates whatever they hold; AMap's client will not locate until privacy is reported as
     * shown and agreed.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = providers(platform, option.getLocationMode());
        try {
            Location last = lastKnown(platform, providers);
            if (last != null) {
                final AMapLocation fix = toAMap(last, true);
                main.post(() -> report(fix));
                if (option.isOnceLocation()) {
                    return;
                }
            }
            if (providers.isEmpty()) {
                main.post(() -> report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES,
                        "no location provider is enabled")));
                return;
            }
            platformListener = location -> {
                report(toAMap(location, false));
                if (option.isOnceLocation()) {
                    stopLocation();
                }
            };
            for (String provider : providers) {
                platform.requestLocationUpdates(provider, option.getInterval(), 0, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            main.post(() -> report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION,
                    "no location permission")));
        }
    }

    public void stopLocation() {
        if (platformListener != null) {
            platform.removeUpdates(platformListener);
            platformListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation toAMap(Location fix, boolean repeat) {
        return new AMapLocation(fix, option.isNeedAddress() ? lookup(context, fix) : null, repeat);
    }

    /** Enabled platform providers for a mode (GPS only, network only, or both). */
    public static List<String> providers(LocationManager platform, AMapLocationClientOption.AMapLocationMode mode) {
        List<String> enabled = platform.getProviders(true);
        List<String> result = new ArrayList<>();
        for (String p : enabled) {
            boolean gps = LocationManager.GPS_PROVIDER.equals(p);
            boolean net = LocationManager.NETWORK_PROVIDER.equals(p) || LocationManager.FUSED_PROVIDER.equals(p);
            if ((gps && mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                    || (net && mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors)) {
                result.add(p);
            }
        }
        return result;
    }

    /** The newest last-known fix of the given providers, or null. */
    public static Location lastKnown(LocationManager platform, List<String> providers) {
        Location best = null;
        for (String p : providers) {
            Location l = platform.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /** The platform Geocoder's place for a fix, or null. */
    public static Address lookup(Context context, Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
