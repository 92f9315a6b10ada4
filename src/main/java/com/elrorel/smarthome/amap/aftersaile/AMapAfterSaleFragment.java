/*
 * Shows an AMap map inside a fragment, marks a destination taken from its arguments, and feeds the
 * device position to the map's my-location layer. onCreate reads "type" and the optional Latitude
 * and Longitude. onViewCreated builds the marker icon for that type, sets this fragment as the
 * map's location source and enables my-location, which makes the map call activate. activate
 * places the destination marker, centres the camera and starts a location client, whose fixes
 * reach onLocationChanged and go on to the listener the map supplied; deactivate stops that
 * client.
 */
package com.elrorel.smarthome.amap.aftersaile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.elrorel.smarthome.amap.R;

public class AMapAfterSaleFragment extends BaseFragment implements LocationSource, AMapLocationListener {

    /**
     * Supplied by the map in activate and cleared in deactivate; fixes are forwarded only while it
     * is set.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    public MapView mMapView = null;
    private AMap mAMap;
    private MyLocationStyle locationStyle;
    boolean isMyLocationMode = false;
    public MapContainer map_container;
    private Marker mLocationMarker;
    /**
     * Destination from the arguments; stays null when either coordinate is 0, and then no marker
     * is drawn and the recenter button does nothing.
     */
    private LatLng destLocation;
    /**
     * Marker icon picked by type in setLocMarkerStyle; stays null for types other than 1, 2 and 3.
     */
    private BitmapDescriptor selfDescriptor;
    private ScrollView scrollView;
    private String cityCode;
    private int type;

    @Override
    public int getlayout() {
        return R.layout.amap_aftersale_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        double latitude = bundle.getDouble("Latitude", 0);
        double longitude = bundle.getDouble("Longitude", 0);
        // A value of exactly 0 counts as missing, so both coordinates must be nonzero: Latitude
        // 30.5 with Longitude 0 leaves destLocation null.
        if (latitude != 0 && longitude != 0) {
            isMyLocationMode = false;
            destLocation = new LatLng(latitude, longitude);
        } else {
            isMyLocationMode = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map_container = (MapContainer) findViewById(R.id.map_container);
        // Runs before the map is set up, because activate, which setMyLocationEnabled below
        // triggers, already uses the icon.
        setLocMarkerStyle();
        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs its own onCreate with the saved state before getMap is used; onResume,
        // onPause and onDestroy below forward the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setLocationSource(this);// 设置定位监听
        // Enabling my-location makes the map call activate on this location source.
        mAMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        if (scrollView != null) {
            map_container.setScrollView(scrollView);
        }
        findViewById(R.id.goto_selflocation).setOnClickListener(v -> {
            // Recenters on the destination at zoom 16 with no tilt or bearing; without a
            // destination the tap does nothing.
            if (destLocation == null) {
                return;
            }
            CameraPosition LanzhouPosition = new CameraPosition(new LatLng(destLocation.latitude, destLocation.longitude), 16f, 0f, 0f);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(LanzhouPosition);
            mAMap.moveCamera(update);
        });
    }

    private void setLocMarkerStyle() {
        if (type == 1) {
            selfDescriptor = BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.service_img_waittostart_3x, 336, 195));
        } else if (type == 2) {
            selfDescriptor = BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.service_img_ontheway_3x, 438, 237));
        } else if (type == 3) {
            selfDescriptor = BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.scene_place_dot2_3x, 93, 93));
        }
    }

    /**
     * Decodes the drawable and rescales it to exactly w by h pixels. Width and height are scaled
     * independently, so the aspect ratio can change. For a 1008 by 585 source and a target of 336
     * by 195, both factors come to 1/3.
     */
    private Bitmap getBitMap(int resID, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);

        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置想要的大小
        int newWidth = w;
        int newHeight = h;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // The marker is created on the first activation and only moved on later ones, so repeated
        // activate calls do not stack markers.
        if (destLocation != null) {
            if (mLocationMarker == null) {
                mLocationMarker = mAMap.addMarker(new MarkerOptions().
                        position(destLocation)
                        .icon(selfDescriptor));
            } else {
                mLocationMarker.setPosition(destLocation);
            }
            CameraPosition LanzhouPosition = new CameraPosition(new LatLng(destLocation.latitude, destLocation.longitude), 16f, 0f, 0f);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(LanzhouPosition);
            mAMap.moveCamera(update);
        }
        // The client is built once per activation cycle. deactivate sets it to null, so the next
        // activate creates a fresh one. The client asks for high-accuracy fixes every 3000 ms.
        if (mLocationClient == null) {
            try {

                mLocationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                // A failure to build the client is rethrown unchecked, so it surfaces from
                // activate instead of leaving the client null.
                throw new RuntimeException(e);
            }
            mLocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(3000);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stopping and destroying the client releases it. Clearing the listener afterwards means
        // any late fix reaching onLocationChanged is dropped.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mLocationOption = null;
        locationChangedListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; failed or null fixes are ignored. The fix is
        // copied into an android.location.Location because that is the type the map's listener
        // accepts.
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            if (locationChangedListener != null) {
                Location location = new Location(aMapLocation.getProvider());
                location.setLatitude(aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
                location.setAccuracy(aMapLocation.getAccuracy());
                locationChangedListener.onLocationChanged(location);
            }
        }
    }

}
