package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's GeoFenceClient (com.amap.api:location, not served): keeps round fences and watches the
 * platform location itself; when a fix moves into a fence (or out of one it was in, or stays in one for
 * {@link #STAY_MILLIS}) and the fence was added with that action, it broadcasts the action given to
 * createPendingIntent with extras event (1 in, 2 out, 3 stayed), customId, fenceid and fence.
 */
public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;
    public static final long STAY_MILLIS = 10 * 60 * 1000L;
    static final long CHECK_INTERVAL = 10_000;

    private final Context context;
    private final LocationManager platform;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private String broadcastAction;
    private GeoFenceListener listener;
    private LocationListener watcher;
    private int nextId;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platform = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The actions (GEOFENCE_IN | GEOFENCE_OUT | GEOFENCE_STAYED) of the fences added from now on. */
    public void setActivateAction(int action) {
        this.activateAction = action;
    }

    /** Fence events are broadcast inside this app with this action. */
    public PendingIntent createPendingIntent(String action) {
        this.broadcastAction = action;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        final GeoFence fence = new GeoFence(String.valueOf(++nextId), customId, center, radius, activateAction);
        fences.add(fence);
        final GeoFenceListener l = listener;
        if (l != null) {
            // This stub reports errorCode 0 for every call and checks neither the centre nor the
            // radius, whereas AMap's client can answer with an error code, such as the one for
            // invalid parameters.
            main.post(() -> l.onGeoFenceCreateFinished(Collections.singletonList(fence), 0, customId));
        }
        watch();
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    public boolean removeGeoFence(GeoFence fence) {
        return fences.remove(fence);
    }

    public void removeGeoFence() {
        fences.clear();
        if (watcher != null) {
            platform.removeUpdates(watcher);
            watcher = null;
        }
    }

    private void watch() {
        if (watcher != null) {
            return;
        }
        watcher = this::check;
        try {
            List<String> providers = AMapLocationClient.providers(platform, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            for (String p : providers) {
                platform.requestLocationUpdates(p, CHECK_INTERVAL, 0, watcher, Looper.getMainLooper());
            }
            final Location last = AMapLocationClient.lastKnown(platform, providers);
            if (last != null) {
                main.post(() -> check(last));
            }
        } catch (SecurityException e) {
            watcher = null;
        }
    }

    /** Compares a fix with every fence and broadcasts the transitions the fences were added for. */
    void check(Location fix) {
        long now = SystemClock.elapsedRealtime();
        for (GeoFence f : new ArrayList<>(fences)) {
            float[] d = new float[1];
            Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                    f.getCenter().getLatitude(), f.getCenter().getLongitude(), d);
            boolean inside = d[0] <= f.getRadius();
            int before = f.getStatus();
            if (inside && (before == GeoFence.STATUS_UNKNOWN || before == GeoFence.STATUS_OUT)) {
                f.setStatus(GeoFence.STATUS_IN);
                f.enteredAt = now;
                send(f, GEOFENCE_IN, GeoFence.STATUS_IN);
            } else if (!inside && (before == GeoFence.STATUS_IN || before == GeoFence.STATUS_STAYED)) {
                f.setStatus(GeoFence.STATUS_OUT);
                send(f, GEOFENCE_OUT, GeoFence.STATUS_OUT);
            } else if (!inside && before == GeoFence.STATUS_UNKNOWN) {
                f.setStatus(GeoFence.STATUS_OUT);
            } else if (inside && before == GeoFence.STATUS_IN && now - f.enteredAt >= STAY_MILLIS) {
                f.setStatus(GeoFence.STATUS_STAYED);
                send(f, GEOFENCE_STAYED, GeoFence.STATUS_STAYED);
            }
        }
    }

    private void send(GeoFence fence, int action, int event) {
        if (broadcastAction == null || (fence.getActivateAction() & action) == 0) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("event", event);
        extras.putString("customId", fence.getCustomId());
        extras.putString("fenceid", fence.getFenceId());
        extras.putParcelable("fence", fence);
        context.sendBroadcast(new Intent(broadcastAction).setPackage(context.getPackageName()).putExtras(extras));
    }
}
