package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's MapView (com.amap.api:3dmap, not served): no map tiles are here; the view draws a plain
 * grid, the markers and the own position where the Web Mercator projection puts them, and dragging it moves the
 * camera (the camera listener is told while dragging and when the drag ends).
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint grid = new Paint();
    private final Paint own = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
        grid.setColor(0xFFDDD8CF);
        grid.setStrokeWidth(1);
        own.setColor(0xFF1878EB);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls are empty in this stub, unlike AMap's view, which needs them to
     * create, resume, pause and save its map; here the map already exists from the constructor.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = 64;
        for (int x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), grid);
        }
        for (int y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, grid);
        }
        Projection projection = map.getProjection();
        Location me = map.getMyLocation();
        if (me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            canvas.drawCircle(p.x, p.y, 12, own);
        }
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(p.x, p.y, 10, own);
            }
        }
    }

    /**
     * Only one-finger dragging is handled here; a second pointer is ignored, so there is no pinch
     * zoom, rotation or tilt as in AMap's view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                Projection projection = map.getProjection();
                CameraPosition c = map.getCameraPosition();
                Point center = projection.toScreenLocation(c.target);
                LatLng target = projection.fromScreenLocation(new Point(
                        (int) (center.x - (event.getX() - lastX)), (int) (center.y - (event.getY() - lastY))));
                lastX = event.getX();
                lastY = event.getY();
                map.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing),
                        event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
