/*
 * Holds the upgrade page's state and the data behind it. setArgument picks the first state from
 * the passed versions, and server calls refine it. requestMcuInfo and requestMcuUpgrade share one
 * error mapping: code 65049 becomes the in-progress state, with its remaining time and progress
 * flag, and code 65037 becomes the offline state. Other errors go to the default handler. States
 * go to stateLiveData and polled progress goes to otaProgressLiveData for the fragment to render.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.OtaProgress;
import com.elrorel.http.req.WifiSoftwareResp;
import com.velrodex.rxlife1.RxLife;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class McuOTAViewModel extends BaseViewModel {

    public final int STATE_ALREADY_LATEST = 0;//已经是最新固件
    public final int STATE_COULD_UPGRADE = 1;//可以升级到最新固件
    public final int STATE_OTA_IN_PROGRESS = 2;//OTA升级中
    public final int STATE_OTA_SUCCEED = 3;//OTA升级成功
    public final int STATE_DEVICE_OFFLINE = 4;//设备离线
    /**
     * Set at once in setArgument from onCreate, but posted from network callbacks, which postValue
     * allows from any thread.
     */
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    public MutableLiveData<OtaProgress> otaProgressLiveData = new MutableLiveData<>();

    public int mcuType;
    public String typeName = "";
    public String deviceId = "";
    public String did = "";
    public String currentVersion;
    public String firmwareId = "";
    public String latestVersion;
    public String description = "";
    public Integer otaTime;
    /**
     * Seconds left, taken from the last in-progress reply; 0 means no re-query timer is armed.
     */
    public int otaRemainTime;//ota剩余时间
    /**
     * Controls whether the progress bar is shown and whether the five-second poller runs.
     */
    public boolean otaProgressEnable;

    /**
     * Version choice: "1.0" and "1.1" give STATE_COULD_UPGRADE, while equal versions or an empty
     * current or latest version give STATE_ALREADY_LATEST. With null arguments no state is set and
     * the fields keep their defaults.
     */
    public void setArgument(Bundle arguments) {
        if (arguments != null) {
            deviceId = arguments.getString("deviceId", "");
            did = arguments.getString("did", "");
            mcuType = arguments.getInt("type",2);
            typeName = arguments.getString("typeName", "电控升级");
            currentVersion = arguments.getString("version", "");
            latestVersion = arguments.getString("latestVersion", "");
            firmwareId = arguments.getString("firmwareId", "");
            Finelog.d("currentVersion: " + currentVersion + ", latestVersion: " + latestVersion);
            if (TextUtils.equals(currentVersion, latestVersion) || TextUtils.isEmpty(latestVersion) || TextUtils.isEmpty(currentVersion)) {
                stateLiveData.setValue(STATE_ALREADY_LATEST);
            } else {
                stateLiveData.setValue(STATE_COULD_UPGRADE);
            }
        }
    }

    /**
     * A successful reply only refreshes the progress flag, duration and description and posts no
     * state, so the earlier state stays; only the mapped error codes change it.
     */
    public void requestMcuInfo(Context context) {
        AuxApi.getApi()
                .getMcuUpgradeInfo(deviceId, mcuType)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail(){
                    @Override
                    public <T> void onErrorCode(MyResponse<T> response) {
                        if(response.getCode() == 65049){
                            // The cast expects the error body to carry the same WifiSoftwareResp
                            // payload as a success reply.
                            WifiSoftwareResp data = (WifiSoftwareResp) response.getData();
                            otaRemainTime = data.getOtaRemainTime();
                            otaProgressEnable = data.isOtaProgressEnable();
                            stateLiveData.postValue(STATE_OTA_IN_PROGRESS);
                        }else if (response.getCode() == 65037){
                            stateLiveData.postValue(STATE_DEVICE_OFFLINE);
                        }else{
                            super.onErrorCode(response);
                        }
                    }
                }))
                .subscribe(wifiSoftwareResp -> {
                    if (wifiSoftwareResp != null) {
                        otaProgressEnable = wifiSoftwareResp.isOtaProgressEnable();
                        otaTime = wifiSoftwareResp.getOtaTime();
                        description = wifiSoftwareResp.getDescription();
                    }
                });
    }

    /**
     * Requests the upgrade of deviceId to firmwareId. A reply with a positive remaining time
     * switches to in-progress, and a zero remaining time leaves the state as it was.
     */
    public void requestMcuUpgrade() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("firmwareId", firmwareId);
        AuxApi.getApi()
                .requestMcuUpgrade(params)
                .compose(ComposeHelper.response(null, new OnToastDataFail(){
                    @Override
                    public <T> void onErrorCode(MyResponse<T> response) {
                        if(response.getCode() == 65049){
                            WifiSoftwareResp data = (WifiSoftwareResp) response.getData();
                            otaRemainTime = data.getOtaRemainTime();
                            otaProgressEnable = data.isOtaProgressEnable();
                            stateLiveData.postValue(STATE_OTA_IN_PROGRESS);
                        }else if (response.getCode() == 65037){
                            stateLiveData.postValue(STATE_DEVICE_OFFLINE);
                        }else{
                            super.onErrorCode(response);
                        }
                    }
                }))
                .subscribe(wifiSoftwareResp -> {
                    if (wifiSoftwareResp != null && wifiSoftwareResp.getOtaRemainTime() > 0) {
                        otaRemainTime = wifiSoftwareResp.getOtaRemainTime();
                        otaProgressEnable = wifiSoftwareResp.isOtaProgressEnable();
                        stateLiveData.postValue(STATE_OTA_IN_PROGRESS);
                    }
                });
    }

    /**
     * Called by the fragment's five-second poller. It is bound to the fragment lifecycle, and
     * failures that reach the subscriber are only logged.
     */
    public void requestOtaProgress(Fragment fragment, String deviceId) {
        AuxApi.getApi()
                .requestOtaProgress(deviceId)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(otaProgress -> otaProgressLiveData.postValue(otaProgress), Finelog::e);
    }

    /**
     * Duration for the confirm dialog, divided by 60 and rounded up. An unknown otaTime defaults
     * to 3, which gives "1"; 125 gives "3".
     */
    public String getOtaTime() {
        int time = otaTime == null ? 3 : otaTime;
        BigDecimal bigDecimal = new BigDecimal(time);
        bigDecimal = bigDecimal.divide(new BigDecimal(60), RoundingMode.UP);
        return String.valueOf(bigDecimal);
    }
}
