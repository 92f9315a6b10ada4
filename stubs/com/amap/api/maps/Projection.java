package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's Projection (not served): converts between screen pixels and latitude/longitude with the
 * Web Mercator projection, for the camera and view size it was made for (256-pixel tiles, zoom level z gives
 * 256 * 2^z pixels around the world).
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double[] world(LatLng p) {
        double siny = Math.sin(Math.toRadians(p.latitude));
        siny = Math.max(-0.9999, Math.min(0.9999, siny));
        double x = (p.longitude + 180) / 360 * worldSize();
        double y = (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * worldSize();
        return new double[]{x, y};
    }

    public Point toScreenLocation(LatLng p) {
        double[] c = world(camera.target);
        double[] w = world(p);
        return new Point((int) Math.round(w[0] - c[0] + width / 2.0), (int) Math.round(w[1] - c[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double[] c = world(camera.target);
        double x = c[0] + p.x - width / 2.0;
        double y = c[1] + p.y - height / 2.0;
        double lng = x / worldSize() * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, height)),
                fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(width, 0)));
    }
}
