/*
 * A map page for picking a place. One AMap location fix places the device marker. A center marker
 * follows the camera, and each finished camera move runs a 1000-metre nearby POI search whose
 * results fill a selectable list. The search box opens SearchFragment and moves the camera to the
 * coordinates it returns, and setData does the same for a "lat,lng" string. The title-bar right
 * button returns the selected POI as JSON through the activity result, with keys chosen by the
 * infoType argument. selectPosition, isMyLocationMode and destLocation are shared by these
 * callbacks.
 */
package com.elrorel.smarthome.amap.scene;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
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
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.amap.api.services.poisearch.VisualSearchResult;
import com.dormelor.device.GsonManager;
import com.dormelor.device.MyToast;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.amap.R;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.HashMap;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;
import quick.vlayout.VRecyclerAdapter;

import zz.base.lib.log.Finelog;

/**
 * Acts as its own LocationSource, so the map calls activate and deactivate here. It also receives
 * location fixes, camera changes and POI results itself.
 */
@TitlebarStyle("white")
public class AMapFragment extends AuxFineFragment implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, PoiSearchV2.OnPoiSearchListener {
    private VRecyclerAdapter<PoiItemV2> resultRecyclerAdapter2;
    private FrameLayout containerMap;
    private Marker mLocationMarker;
    private LatLng selfLocation;//当前位置
    private BitmapDescriptor selfDescriptor;
    private MapView mMapView;
    private Marker centerMarker;
    /**
     * Icon for the center marker and for a destination picked through search.
     */
    private BitmapDescriptor chooseDescripter;
    private TextView tv_distance;
    private LatLng destLocation;//目标地点
    private String city;
    /**
     * While true, each location fix recenters the camera. It is set true before the map starts and
     * cleared once a destination comes from search or setData; activate also reads it.
     */
    private boolean isMyLocationMode = false;
    /**
     * A one-element array lets the anonymous layout listener store view_circle's measured width.
     * It stays 0 until that layout pass, so the radius computes to 0 before then.
     */
    private int[] viewWidth;
    /**
     * Display width in pixels, the divisor when scaling the on-screen circle to metres.
     */
    private int width1;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap mAMap;
    /**
     * Index into the adapter's current data. It is reset to 0 when a search result moves the
     * camera and when a nearby search fills the list.
     */
    private int selectPosition = 0;
    private PoiSearchV2 poiSearch;
    public SuperTitlebar titlebar;
    /**
     * Radius in metres under the circle, shown in tv_distance and returned under "distance" in
     * getLocationInfo mode.
     */
    private int distance = 0;
    /**
     * "getLocationInfo" returns actionType, address, distance and location; any other value
     * returns city, lat and lng.
     */
    private String infoType = "getCityInfo";
    /**
     * "1" and "2" pick the title text; the value is also passed back in getLocationInfo results.
     */
    private String actionType = "0";

    @Override
    public int getlayout() {
        return R.layout.amap_fragment;
    }

    @Override
    protected void onInit() {
        // Without arguments, the defaults keep city-info mode and action "0".
        if (getArguments() != null) {
            this.infoType = getArguments().getString("infoType", "getCityInfo");
            this.actionType = getArguments().getString("actionType", "0");
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        DividerItemDecoration dit = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dit.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list_map_item));
        recyclerView.addItemDecoration(dit);

        // Each row shows the check mark only when its position equals selectPosition.
        resultRecyclerAdapter2 = new VRecyclerAdapter<PoiItemV2>(R.layout.location_item) {
            @Override
            protected void convert(AdapterHelper holder, PoiItemV2 data, int position) {
                String name = data.getTitle();
                String sub = data.getSnippet();
                holder.setText(R.id.name, name);
                holder.setText(R.id.sub, sub);
                holder.setVisible(R.id.iv_select, selectPosition == position);
            }
        };
        resultRecyclerAdapter2.setOnItemClickListener((v, position) -> {
            selectPosition = position;
            // The whole list is rebound so the previously checked row also loses its mark.
            resultRecyclerAdapter2.notifyDataSetChanged();
        });

        delegateAdapter.addAdapter(resultRecyclerAdapter2);

        findViewById(R.id.ll_search).setOnClickListener(v -> {
            // The search page needs the current fix, passed as "data", so the search is refused
            // until a location has arrived.
            if (this.selfLocation == null) {
                MyToast.show("当前位置不准确，请稍候再试");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", selfLocation);
            AuxRouter.toAuxFineActivityForResult(
                    SearchFragment.class,
                    bundle,
                    context)
                    .subscribe(result -> {
                        if (result.isOk()) {
                            // Leaving my-location mode keeps a later location fix from pulling the
                            // camera back from the chosen place.
                            isMyLocationMode = false;
                            selectPosition = 0;
                            String longitude = result.getBundle().getString("Longitude");
                            String latitude = result.getBundle().getString("Latitude");
                            double lat = Double.parseDouble(latitude);
                            double lon = Double.parseDouble(longitude);
                            destLocation = new LatLng(lat, lon);
                            //用于地图移动
                            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(destLocation, 17, 30, 30));
                            mAMap.moveCamera(cu);
                            // The old center marker is removed first, so only one chosen-place
                            // marker stays on the map.
                            if (centerMarker != null) {
                                centerMarker.remove();
                            }
                            MarkerOptions markerOption = new MarkerOptions()
                                    .position(destLocation)
                                    .icon(this.chooseDescripter);
                            centerMarker = mAMap.addMarker(markerOption);
                        }
                    }, Finelog::e);

        });
        titlebar = findViewById(R.id.titlebar);
        // Any actionType other than "1" or "2" falls back to the plain title.
        if (this.actionType.equals("1")) {
            titlebar.setTitle("离开某地");
        } else if (this.actionType.equals("2")) {
            titlebar.setTitle("到达某地");
        } else {
            titlebar.setTitle("位置");
        }
        titlebar.getRightTV().setOnClickListener(v -> {
            // The list index is valid here because selectPosition is reset to 0 whenever new
            // results replace the list.
            if (!resultRecyclerAdapter2.getData().isEmpty()) {
                PoiItemV2 dd = resultRecyclerAdapter2.getData().get(selectPosition);
                String title = dd.getTitle();
                String latitude = String.valueOf(dd.getLatLonPoint().getLatitude());
                String longitude = String.valueOf(dd.getLatLonPoint().getLongitude());
                // Builds "lat,lng"; for example 31.2 and 121.5 become "31.2,121.5", the same form
                // setData parses.
                String strloc = latitude + "," + longitude;
                String city = dd.getCityName();
                Map<String, String> map = new HashMap<>();
                // Only the exact string "getLocationInfo" selects the address form; anything else
                // returns the city form.
                if (infoType.equals("getLocationInfo")) {
                    map.put("actionType", actionType);
                    map.put("address", title);
                    map.put("distance", distance + "");
                    map.put("location", strloc);
                } else {
                    map.put("city", city);
                    map.put("lat", latitude);
                    map.put("lng", longitude);
                }
                String json = GsonManager.toJson(map);
                Intent in = new Intent();
                in.putExtra("data", json);
                // Hands the JSON to whoever started this activity, then closes the page.
                getActivity().setResult(Activity.RESULT_OK, in);
                finish();
            } else {
                MyToast.show(zz.base.lib.R.string.common_location_error_pls_sel);
            }
        });

        findViewById(R.id.goto_selflocation).setOnClickListener(v -> {
            if (selfLocation != null) {
                // Returns to the device position at zoom 16 with no tilt or bearing; nothing
                // happens before the first fix.
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(selfLocation.latitude, selfLocation.longitude), 16f, 0, 0));
                mAMap.moveCamera(cu);
            }
        });

    }

    @Override
    protected void onFinishedCreate() {
        tv_distance = findViewById(R.id.tv_distance);
        // Starting in my-location mode makes the first fix center the map.
        isMyLocationMode = true;
        // getBitMap scales both marker icons to 80 by 80 pixels.
        selfDescriptor = BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.scene_place_dot1_3x));
        chooseDescripter = BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.scene_place_dot2_3x));
        Display display = getContext().getWindowManager().getDefaultDisplay();
        width1 = display.getWidth();
        viewWidth = new int[]{0};
        View view_circle = findViewById(R.id.view_circle);
        // The listener removes itself after the first layout pass, once the circle's width is
        // known, so the width is read only once.
        view_circle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view_circle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth[0] = view_circle.getWidth();
            }
        });
        // The map is created last, so the icons and widths its callbacks use are already set.
        initAMap();
    }


    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        containerMap = findViewById(R.id.container_map);
        // The MapView is built in code and added to the container; onCreate(null) starts it
        // without saved state.
        mMapView = new MapView(requireContext());
        containerMap.addView(mMapView);
        mMapView.onCreate(null);
        mAMap = mMapView.getMap();
        mAMap.setOnCameraChangeListener(this);
        // The location source is set before my-location is enabled so the map drives this
        // fragment's activate and deactivate.
        mAMap.setLocationSource(this);
        mAMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Finelog.d(amapLocation);
        if (amapLocation != null) {
            // AMap reports success as error code 0; any failed fix is ignored without a message.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                this.city = amapLocation.getCity();
                this.selfLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // A single self marker is created on the first fix and moved on later ones.
                if (mLocationMarker == null) {
                    mLocationMarker = this.mAMap.addMarker(new MarkerOptions()
                            .position(this.selfLocation)
                            .icon(this.selfDescriptor)
                    );
                } else {
                    mLocationMarker.setPosition(this.selfLocation);
                }
                if (this.isMyLocationMode) {
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition
                            (new CameraPosition(
                                    new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()),
                                    16f, 0, 0));
                    mAMap.moveCamera(cu);
                }
            }
        }


    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Reads the target from the map rather than the argument, so the center marker tracks the
        // camera while it moves.
        setCenterLocation(mAMap.getCameraPosition().target);
    }

    /**
     * 中心点
     *
     * @param latLng
     */
    private void setCenterLocation(LatLng latLng) {
        if (centerMarker == null) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(latLng)
                    .icon(this.chooseDescripter);
            centerMarker = this.mAMap.addMarker(markerOption);
        } else {
            centerMarker.setPosition(latLng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Finelog.d("onCameraChangeFinish");
        Finelog.d(cameraPosition);
        VisibleRegion visibleRegion = mAMap.getProjection().getVisibleRegion();
        // Location.distanceBetween writes the distance in metres into element 0.
        float[] distance = new float[1];
        //// 计算屏幕左右两边距离
        Location.distanceBetween(visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude, visibleRegion.farRight.latitude, visibleRegion.farRight.longitude, distance);
        // 按圆圈宽度占屏幕宽度的比例换算出半径距离
        this.distance = (int) ((viewWidth[0] * (double) distance[0] / width1) / 2.0);
        tv_distance.setText(String.format("%d米内", this.distance));
        LatLng latLng = mAMap.getCameraPosition().target;
        // Each finished camera move replaces the list with POIs around the new center.
        this.searchNearbyPoi(latLng);
    }

    /** Shows the map at a "lat,lng" location (the form this page returns); null leaves the map where it is. */
    public void setData(String location) {
        if (location == null) {
            return;
        }
        // Expects exactly "lat,lng"; other input makes the parse throw.
        String[] latLng = location.split(",");
        destLocation = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        isMyLocationMode = false;
        // Uses the same zoom 17, tilt 30 and bearing 30 as a search result.
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(destLocation, 17, 30, 30)));
        searchNearbyPoi(destLocation);
    }

    private void searchNearbyPoi(LatLng location) {
        try {
            // 创建 POI 搜索查询对象
            PoiSearchV2.Query query = new PoiSearchV2.Query("", "", "");
            query.setPageSize(20); // 设置返回结果数
            query.setPageNum(1);   // 设置页码，初始页码为1
            LatLonPoint centerPoint = new LatLonPoint(location.latitude, location.longitude);
            // The search radius stays at 1000 metres whatever the displayed circle distance is.
            int radius = 1000; // 搜索半径（单位：米）
            // 创建周边搜索对象
            PoiSearchV2.SearchBound searchBound = new PoiSearchV2.SearchBound(centerPoint, radius, true);
            // 初始化 PoiSearchV2 对象
            poiSearch = new PoiSearchV2(context, query);
            poiSearch.setBound(searchBound);
            poiSearch.setOnPoiSearchListener(this);
            // 发起异步搜索请求
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // A failed setup is only logged; the list keeps its previous results.
            e.printStackTrace();
            Finelog.e("POI搜索初始化失败: " + e.getMessage());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {

    }

    @Override
    public void onPoiSearched(PoiResultV2 poiResultV2, int i) {
        // 1000 is AMap's success code; anything else only logs and leaves the list unchanged.
        if (i == 1000 && poiResultV2 != null) {
            // 处理搜索到的POI数据
            selectPosition = 0;
            this.resultRecyclerAdapter2.setData(poiResultV2.getPois());
        } else {
            // 处理错误情况
            Finelog.e("POI搜索失败，错误码: " + i);
        }
    }

    @Override
    public void onVisualSearched(VisualSearchResult visualSearchResult, int i) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each fragment lifecycle call forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the fragment's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }

    /***************地图定位相关********************/

    private Bitmap getBitMap(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 设置想要的大小
        float newWidth = 80f;
        float newHeight = 80f;

        // 计算缩放比例
        float scaleWidth = newWidth / bitmapWidth;
        float scaleHeight = newHeight / bitmapHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        return newBitmap;
    }

    /**
     * 激活定位
     *
     * @param onLocationChangedListener
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // This branch reads destLocation, which is only assigned together with clearing
        // isMyLocationMode.
        if (!this.isMyLocationMode) {
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition
                    (new CameraPosition(
                            new LatLng(this.destLocation.latitude, this.destLocation.longitude),
                            16f, 0, 0));
            mAMap.moveCamera(cu);
            setCenterLocation(this.destLocation);
        }
        // Only one client is built per activation; deactivate nulls it so the next activate builds
        // a fresh one.
        if (mLocationClient == null) {

            try {
                mLocationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                // A client construction failure is rethrown unchecked.
                throw new RuntimeException(e);
            }
            mLocationClient.setLocationListener(this);

            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With once-location on, each activation delivers a single fix to onLocationChanged.
            mLocationOption.setOnceLocation(true); // 只需要一次定位
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        Finelog.d("remove update");
        if (mLocationClient != null) {
            // The client is stopped and destroyed before the reference is dropped.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mLocationOption = null;
    }
}
