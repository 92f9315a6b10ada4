package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap controller (not served): keeps the camera, the markers and the own position of a
 * MapView, tells the camera listener about every move, and asks the LocationSource for the own position once
 * my-location is switched on. There is no map data: the view draws the markers on a plain grid.
 */
public class AMap {
    /** Told while the camera moves and once it has settled. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final List<Marker> markers = new ArrayList<>();
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate, m -> {
            markers.remove(m);
            view.invalidate();
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    Location getMyLocation() {
        return myLocation;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.position, true);
    }

    void setCamera(CameraPosition position, boolean finished) {
        camera = position;
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            if (finished) {
                cameraListener.onCameraChangeFinish(camera);
            }
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        this.locationSource = source;
        if (myLocationEnabled && source != null) {
            activate();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            activate();
        } else {
            locationSource.deactivate();
        }
    }

    private void activate() {
        locationSource.activate(location -> {
            myLocation = location;
            view.invalidate();
        });
    }

    void onDestroy() {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
    }
}
