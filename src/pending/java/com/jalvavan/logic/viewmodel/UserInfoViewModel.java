/*
 * Holds the user profile, weather and air-level state for the UI as LiveData. The constructor
 * publishes placeholder weather and a hidden air level, so observers have values before any
 * request. The user profile is fetched only after the stored privacy flag is true. Weather starts
 * with a single Tencent location fix, limited to one per hour unless forced or no fix has yet
 * succeeded. The fix feeds requestAirLevel, which publishes the weather and then shows or hides
 * the air level by how complete the reply is. updateWeatherDetail switches the placeholder text by
 * location permission.
 */
package com.jalvavan.logic.viewmodel;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.rpc.WeatherBean;
import com.elrorel.smarthome.bean.AirLevel;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.jalvavan.logic.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.Arrays;

import zz.base.lib.log.Finelog;

public class UserInfoViewModel extends AndroidViewModel {
    public MutableLiveData<AppUserBean> appUserLiveData = new MutableLiveData<>();
    public MutableLiveData<WeatherBean> weatherLiveData = new MutableLiveData<>();
    public MutableLiveData<AirLevel> airLiveData = new MutableLiveData<>();
    /**
     * Set to true only after a successful location fix; while it is false, requestWeatherInfo
     * ignores the one-hour limit.
     */
    public boolean hasRequestWeatherInfo;
    /**
     * Set only after a successful fetch, so a failed request leaves it false and the next
     * non-forced call tries again.
     */
    public boolean hasRequestedUserInfo = false;
    /**
     * The only level strings accepted from the air-level reply; a reply with any other level is
     * hidden.
     */
    private final String[] levels = new String[]{"优", "差", "中", "良"};

    private final TencentLocationManager locationManager;

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
        // It publishes with setValue, so the model must be built on the main thread.
        setDefaultWeatherParam();
        locationManager = TencentLocationManager.getInstance(application);
    }

    public void tryRequestUserInfo(boolean force) {
        // Until the privacy flag is stored as true, no profile request is made, even when force is
        // true.
        if (!SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY")) {
            return;
        }
        if (hasRequestedUserInfo == false || force == true) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {

        AuxApi.getApi().getUserInfo()
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(appUserBean -> {
                    // An empty city or the literal "UNKNOWN" becomes an empty string before the
                    // bean is saved globally and published. Region is handled the same way below.
                    if (com.dormelor.device.TextUtils.isEmpty(appUserBean.getCity()) || android.text.TextUtils.equals(appUserBean.getCity(),
                            "UNKNOWN")) {
                        appUserBean.setCity("");
                    }
                    if (com.dormelor.device.TextUtils.isEmpty(appUserBean.getRegion()) || android.text.TextUtils.equals(appUserBean.getRegion(), "UNKNOWN")) {
                        appUserBean.setRegion("");
                    }
                    MyUser.setAppUser(appUserBean);
                    appUserLiveData.setValue(appUserBean);
                    hasRequestedUserInfo = true;
                });
    }

    public void updateUserInfo(AppUserBean appUserBean) {
        // Sends the bean's param() form with a progress dialog bound to the application context.
        // On success it publishes the bean returned by the server, not the argument.
        AuxApi.getApi().updateUserBean(appUserBean.param()).compose(ComposeHelper.response(new IProgressImpl(getApplication()),
                new OnToastDataFail()))
                .subscribe(appUserBean1 -> {
                    MyToast.show(R.string.common_account_edit_success);
                    appUserLiveData.setValue(appUserBean1);
                });
    }

    /**
     * Placeholder state: dashes for temperature and unit, both show flags false, and the air level
     * set to the default level and hidden.
     */
    public void setDefaultWeatherParam() {
        WeatherBean weatherBean = new WeatherBean();
        weatherBean.temperature = "—";
        weatherBean.weather = "default";
        weatherBean.unit = "—";
        weatherBean.detail = "开启定位展示天气";
        weatherBean.shouldShowUnit = false;
        weatherBean.shouldShowWeatherInfo = false;
        weatherLiveData.setValue(weatherBean);

        AirLevel airLevel = new AirLevel();
        airLevel.setLevel("优");
        airLevel.setVisibility(View.GONE);
        airLiveData.setValue(airLevel);
    }

    /**
     * 请求一次定位以获取天气信息, 一小时内只请求一次
     *
     * @param force 若为 true, 强制请求一次定位, 绕过限制时间检测
     */
    public void requestWeatherInfo(boolean force) {
        long now = System.currentTimeMillis();
        long lastLocationTimestamp = SpHelper.getInstance().getLongValue("location_request_timestamp");
        // Example: a stored time 30 minutes old gives false, and a stored 0 (never requested)
        // gives true. Together with the check below, a second call within the hour returns early
        // only after a fix has already succeeded and force is false.
        boolean canRequestForTimeLimit = lastLocationTimestamp == 0 || now - lastLocationTimestamp >= 1000 * 60 * 60;
        if (hasRequestWeatherInfo && !canRequestForTimeLimit && !force) {
            return;
        }
        // 获取定位出现异常时, 也只尝试定位一次
        SpHelper.getInstance().putLongValue("location_request_timestamp", System.currentTimeMillis());
        Finelog.d("尝试请求一次定位");
        // The main Looper is passed, so the listener callbacks, and the setValue calls they lead
        // to, run on the main thread.
        locationManager.requestSingleFreshLocation(null, tencentLocationListener, Looper.getMainLooper());

    }

    TencentLocationListener tencentLocationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {

            // The location is logged only when it is not null.
            if (tencentLocation != null) {
                Finelog.d("获取一次定位,isFromNetWork: " + TencentLocationUtils.isFromNetwork(tencentLocation));
                Finelog.d(tencentLocation);
                Finelog.d(tencentLocation.getadCode());
            }
            // Only ERROR_OK with a non-null location goes on; any other code leaves the published
            // weather and hasRequestWeatherInfo unchanged.
            if (TencentLocation.ERROR_OK == i ) {
                if (tencentLocation != null) {

                    // Each coordinate becomes its decimal string and is AES-encrypted before it is
                    // stored under the latitude and longitude keys.
                    String latitude = "" + tencentLocation.getLatitude();
                    String longitude = "" + tencentLocation.getLongitude();
                    try {
                        latitude = AESCipher.aesEncryptString(latitude);
                        longitude = AESCipher.aesEncryptString(longitude);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    SpHelper.getInstance().putStringValue("latitude", latitude);
                    SpHelper.getInstance().putStringValue("longitude", longitude);
                    // The district code goes into a static field, where any other code can read
                    // it.
                    Constant.adCode = tencentLocation.getadCode();

                    // Only place and coordinates are filled here; requestAirLevel publishes this
                    // bean and fetches the air data.
                    WeatherBean weatherBean=new WeatherBean();
                    weatherBean.district=tencentLocation.getDistrict();
                    weatherBean.city=tencentLocation.getCity();
                    weatherBean.latitude=tencentLocation.getLatitude();
                    weatherBean.longitude=tencentLocation.getLongitude();

                    hasRequestWeatherInfo = true;
                    requestAirLevel(weatherBean);
                }
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
            Finelog.d("name: "+s+"status: "+i+"desc: "+s1);
        }
    };


    /**
     * @param weatherBean 源
     */
    public void requestAirLevel(WeatherBean weatherBean) {
        weatherBean.shouldShowUnit = true;
        weatherLiveData.setValue(weatherBean);

        // The request sends the raw coordinates from the bean as strings, not the encrypted values
        // stored above.
        AuxApi.getApi().getAirLevel(weatherBean.city, weatherBean.district, weatherBean.latitude + "", weatherBean.longitude + "")
                .compose(ComposeHelper.response(null, new OnDataFail() {

                    @Override
                    public void onFail(String msg) {
                        // Calls the base failure handling first, then hides the current air level.
                        super.onFail(msg);
                        // Changes the current AirLevel object in place and publishes it again,
                        // so observers are notified of the hidden state.
                        if (airLiveData.getValue() != null) {
                            airLiveData.getValue().setVisibility(View.GONE);
                            airLiveData.setValue(airLiveData.getValue());
                        }
                    }

                }))
                .subscribe(airLevel -> {
                    // airLiveData holds the constructor default, so this passes unless a null was
                    // published; the reply is then used in place of that object.
                    if (airLiveData.getValue() != null) {
                        // 若数据错误,不显示
                        boolean shouldShow = airLevel.getLevel() != null && airLevel.getTemperature() != null && airLevel.getHumidity() != null && airLevel.getWeather() != null && Arrays.asList(levels).contains(airLevel.getLevel());
                        airLevel.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                        if (shouldShow) {
                            // The shown temperature is also kept in a static field for other code.
                            Constant.temp = airLevel.getTemperature();
                            airLevel.setDistrict(weatherBean.district);
                        } else {
                            // A hidden reply gets the same default level as
                            // setDefaultWeatherParam, so no out-of-range level is ever published.
                            airLevel.setLevel("优");
                        }
                        airLiveData.setValue(airLevel);
                    }
                });
    }


    /**
     * 返回首页时检测是否打开地理位置权限
     * 若已打开,去掉展示天气的占位文字
     */
    public void updateWeatherDetail() {
        // Changes the current bean in place and publishes it again, so observers see the new text.
        // It relies on the constructor having set a value.
        WeatherBean weatherBean = weatherLiveData.getValue();
        // Only coarse location permission is checked; granted clears the placeholder text, and
        // otherwise the default prompt is restored.
        int permission_granted = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission_granted == PackageManager.PERMISSION_GRANTED) {
            Finelog.e("WeatherFragment返回页面", "Granted");
            weatherBean.detail = "";
        } else {
            Finelog.e("WeatherFragment返回页面", "Rejected");
            weatherBean.detail = "开启定位展示天气";
        }
        weatherLiveData.setValue(weatherBean);
    }
}
