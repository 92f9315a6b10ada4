/*
 * Holds the signed-in user's profile and the outdoor weather shown to them as LiveData. User info
 * is fetched only when a user is logged in and the privacy flag is set; it is then normalised and
 * stored in MyUser and preferences. Weather starts from values cached in SpHelper. It then either
 * reuses a cached city and coordinates, throttled to once per ten minutes, or runs a one-shot AMap
 * location. That fix is reverse-geocoded, its coordinates are encrypted, the place is cached and
 * the air level is requested. Each air-level response is written back to the preference keys that
 * setDefaultWeatherParam reads on the next construction.
 */
package com.elrorel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.rpc.WeatherBean;
import com.elrorel.smarthome.bean.AirLevel;
import com.elrorel.smarthome.bean.user.AppUserBean;

import rx.functions.Action0;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

public class UserInfoViewModel extends AndroidViewModel {

    public MutableLiveData<AppUserBean> appUserLiveData = new MutableLiveData<>();
    public MutableLiveData<WeatherBean> weatherLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasMsgLiveData = new MutableLiveData<>();
    public MutableLiveData<AirLevel> airLiveData = new MutableLiveData<>();
    public MutableLiveData<String> countryLiveData = new MutableLiveData<>();
    /**
     * Set to true only after a reverse-geocoded location has produced a weather request.
     */
    public boolean hasRequestWeatherInfo;
    /** Cleared on logout (LoginPresenter), so the next account's info is requested afresh. */
    public boolean hasRequestedUserInfo;

    /**
     * Created lazily on the first successful location fix and reused for every later
     * reverse-geocode query.
     */
    private GeocodeSearch geocodeSearch;

    public UserInfoViewModel(Application application) {
        super(application);
        this.application = application;
        // Runs before any network call so observers see cached or placeholder weather at once.
        // Because it uses LiveData.setValue, the ViewModel must be constructed on the main thread.
        setDefaultWeatherParam();
    }

    public void tryRequestUserInfo(boolean ignoreToken) {
        // Returns silently unless a user is logged in and the KNOW_PRIVACY preference is true.
        if (!MyUser.isLogin()) {
            return;
        }
        if (!SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY")) {
            return;
        }
        requestUserInfo();
    }

    private void requestUserInfo() {
        AuxApi.getApi().getUserInfo()
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(appUserBean -> {
                    // An empty or literal "UNKNOWN" city or region becomes an empty string, so
                    // MyUser, preferences and observers all get the same value in both cases.
                    if (TextUtils.isEmpty(appUserBean.getCity()) ||
                            android.text.TextUtils.equals(appUserBean.getCity(),"UNKNOWN")) {
                        appUserBean.setCity("");
                    }
                    if (TextUtils.isEmpty(appUserBean.getRegion()) ||
                            android.text.TextUtils.equals(appUserBean.getRegion(),"UNKNOWN")) {
                        appUserBean.setRegion("");
                    }
                    // The global user and the stored display name are updated before observers are
                    // notified, so an observer reading MyUser sees the new bean.
                    MyUser.setAppUser(appUserBean);
                    SpHelper.getInstance().putStringValue("userName", appUserBean.getInsensitiveName());
                    appUserLiveData.setValue(appUserBean);
                });
    }

    public void updateUserInfo(AppUserBean userBean) {
        // Shows a progress indicator and a toast on failure. On success the bean returned by the
        // server, not the argument, is published.
        AuxApi.getApi().updateUser(userBean.param())
                .compose(ComposeHelper.response(new IProgressImpl(getApplication()), new OnToastDataFail()))
                .subscribe(appUserBean -> {
                    MyToast.show(R.string.common_account_edit_success);
                    appUserLiveData.setValue(appUserBean);
                });
    }

    public void updateUserInfo(AppUserBean userBean, Action0 action) {
        AuxApi.getApi().updateUser(userBean.param())
                .compose(ComposeHelper.response(new IProgressImpl(getApplication()), new OnToastDataFail()))
                .subscribe(appUserBean -> {
                    MyToast.show(R.string.common_account_edit_success);
                    // The callback runs before appUserLiveData is updated, so if it reads the
                    // LiveData it still sees the old value.
                    action.call();
                    appUserLiveData.setValue(appUserBean);
                });
    }

    public void setDefaultWeatherParam() {
        SpHelper helper = SpHelper.getInstance();
        // Each outdoor value falls back to "-" when nothing is cached. The place is city followed
        // by district: city "X" and district "Y" give "XY", and it is an empty string before any
        // location has been resolved.
        String weather = helper.getStringValue("weather", "-");
        String temperature = helper.getStringValue("outdoor_temperature", "-");
        String level = helper.getStringValue("outdoor_air_level", "-");
        String humidity = helper.getStringValue("outdoor_humidity", "-");
        String region = helper.getStringValue("city", "") + helper.getStringValue("district", "");

        Finelog.i("天气缓存"+" - weather: " + weather + ", temperature: " + temperature + ", level: " + level + ", humidity: " + humidity + ", location: " + region);

        WeatherBean weatherBean = new WeatherBean();
        weatherBean.detail = region;
        AirLevel airLevel = new AirLevel();
        airLevel.setWeather(weather);
        airLevel.setTemperature(temperature);
        airLevel.setLevel(level);
        airLevel.setHumidity(humidity);
        weatherLiveData.setValue(weatherBean);
        hasMsgLiveData.setValue(false);
        airLiveData.setValue(airLevel);
        // A fixed default country is published until a reverse-geocode result replaces it with
        // address.getCountry().
        countryLiveData.setValue("中国");
    }


    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Application application;


    private final GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Only result code 1000 with a non-null address, query and point is processed. Any
            // other result leaves all LiveData and cached values unchanged.
            if (rCode == 1000) {
                if (result.getRegeocodeAddress() != null && result.getRegeocodeQuery() != null && result.getRegeocodeQuery().getPoint() != null) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    LatLonPoint point = result.getRegeocodeQuery().getPoint();
                    countryLiveData.setValue(address.getCountry());

                    String latitudeStr = String.valueOf(point.getLatitude());
                    String longitudeStr = String.valueOf(point.getLongitude());
                    //GPS坐标加密
                    try {
                        // If either coordinate fails to encrypt, the whole result is dropped
                        // before anything is cached or requested.
                        latitudeStr = AESCipher.aesEncryptString(latitudeStr);
                        longitudeStr = AESCipher.aesEncryptString(longitudeStr);
                    } catch (Exception e) {
                        Finelog.e("AES encrypt location failed", e);
                        return;
                    }

                    WeatherBean weatherBean = new WeatherBean();
                    weatherBean.district = address.getDistrict() != null ? address.getDistrict() : "";
                    weatherBean.city = address.getCity() != null ? address.getCity() : "";
                    weatherBean.latitude = latitudeStr;
                    weatherBean.longitude = longitudeStr;
                    weatherBean.detail = weatherBean.city + weatherBean.district;

                    // The encrypted strings are what get cached. tryRequestWeatherInfo later
                    // passes these cached values straight to getAirLevel, so both paths send
                    // coordinates in the same form.
                    SpHelper.getInstance().putStringValue("latitude", latitudeStr);
                    SpHelper.getInstance().putStringValue("longitude", longitudeStr);
                    SpHelper.getInstance().putStringValue("ad_code", address.getCityCode() != null ? address.getCityCode() : "");
                    SpHelper.getInstance().putStringValue("city", weatherBean.city);
                    SpHelper.getInstance().putStringValue("district", weatherBean.district);

                    Finelog.i("高德地图定位信息 district: " + weatherBean.district + ", city: " + weatherBean.city + ", latitude: " + weatherBean.latitude + ", longitude: " + weatherBean.longitude);

                    hasRequestWeatherInfo = true;
                    weatherLiveData.setValue(weatherBean);
                    // Stamping the time here makes cached-city calls in the next ten minutes skip,
                    // even though this path calls requestAirLevel directly rather than through the
                    // throttle.
                    lastWeatherRequestTime = System.currentTimeMillis();
                    requestAirLevel(weatherBean.city, weatherBean.district, weatherBean.latitude, weatherBean.longitude);
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {

        }
    };

    //初始化定位
    private void initLocationClientIfNeeded() {
        // One client is reused across calls; if construction threw, locationClient stays null and
        // startLocation below is skipped.
        if (locationClient != null) {
            return;
        }
        // 初始化client
        try {
            locationClient = new AMapLocationClient(application);
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Each startLocation call yields a single fix on the reused client, so every
            // requestLocationAndWeather call triggers at most one callback chain.
            locationOption.setOnceLocation(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestLocationAndWeather() {
        initLocationClientIfNeeded();
        if (locationClient == null) {
            return;
        }
        Finelog.d("高德地图 startLocation");
        locationClient.startLocation();
    }


    // 声明定位回调监听器
    private final AMapLocationListener locationListener = location -> {
        // Field initializers run before the constructor body, so this listener already exists when
        // initLocationClientIfNeeded registers it. A non-zero error code ends the chain here and
        // makes no fallback request.
        Finelog.d("高德地图请求结果: " + location.getErrorCode() + location.getErrorInfo());
        if (location.getErrorCode() == 0) {
            // 转换为LatLonPoint对象
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // Reverse-geocodes the fix within a radius of 200 in AMap coordinates. The result
            // arrives asynchronously in geocodeSearchListener.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            try {
                if (geocodeSearch == null) {
                    geocodeSearch = new GeocodeSearch(application);
                    geocodeSearch.setOnGeocodeSearchListener(geocodeSearchListener);
                }
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            } catch (AMapException e) {
                // The checked AMapException is rethrown unchecked from inside the location
                // callback.
                throw new RuntimeException(e);
            }
        }
    };


    public void tryRequestWeatherInfo(Boolean isHasLocationPermission) {
        SpHelper spHelper = SpHelper.getInstance();
        String city = spHelper.getStringValue("city", "");
        String district = spHelper.getStringValue("district", "");
        String latitude = spHelper.getStringValue("latitude", "");
        String longitude = spHelper.getStringValue("longitude", "");
        // A cached city takes priority over location permission. With no cached city and a
        // permission of false or null, no weather request is made.
        if (!city.isEmpty()) {
            Finelog.d("请求天气 有缓存");
            tryRequestWeatherInfo(city, district, latitude, longitude);
        } else if (Boolean.TRUE.equals(isHasLocationPermission)) {
            Finelog.d("请求天气 有权限");
            requestLocationAndWeather();
        }
    }

    private long lastWeatherRequestTime = 0;

    public void tryRequestWeatherInfo(String city, String district, String latitude, String longitude) {
        long currentTime = System.currentTimeMillis();
        // Ten minutes is 600000 ms. With the last request at 1000000, a call at 1300000 is skipped
        // and one at 1600000 proceeds. The initial value 0 lets the first call through.
        if (currentTime - lastWeatherRequestTime < 10 * 60 * 1000) {
            //在10分钟内 不重复请求
            Finelog.d("10分钟内已请求过天气，跳过");
            return;
        }
        lastWeatherRequestTime = currentTime;
        requestAirLevel(city, district, latitude, longitude);
    }

    public void requestAirLevel(String city, String district, String latitude, String longitude) {
        AuxApi.getApi().getAirLevel(city, district, latitude, longitude)
                .compose(ComposeHelper.response(null, null))
                .subscribe(airLevel -> {
                    // Only non-null fields are cached, so a partial response keeps earlier cached
                    // values for the missing ones. The temperature is also copied to the shared
                    // Constant.temp.
                    SpHelper spHelper = SpHelper.getInstance();
                    // 缓存天气相关数据
                    if (airLevel.getWeather() != null) {
                        spHelper.putStringValue("weather", airLevel.getWeather());
                    }
                    if (airLevel.getTemperature() != null) {
                        Constant.temp = airLevel.getTemperature();
                        spHelper.putStringValue("outdoor_temperature", airLevel.getTemperature());
                    }
                    if (airLevel.getLevel() != null) {
                        spHelper.putStringValue("outdoor_air_level", airLevel.getLevel());
                    }
                    if (airLevel.getHumidity() != null) {
                        spHelper.putStringValue("outdoor_humidity", airLevel.getHumidity());
                    }
                    if (airLevel.getAqi() != null) {
                        // The air quality is cached but is not among the keys
                        // setDefaultWeatherParam reads back.
                        spHelper.putStringValue("outdoor_air_quality", airLevel.getAqi());
                    }
                    airLiveData.setValue(airLevel);
                });
    }

    public void getNoReadMsgNumber() {
        AuxApi.getApi().getNotReadCount()
                .compose(ComposeHelper.response(null, null))
                .subscribe(integer -> hasMsgLiveData.setValue(integer != null && integer > 0));
    }

}
