/*
 * Fetches a device's firmware upgrade info and starts upgrades through the HTTP API, publishing
 * results in three LiveData fields that the page observes. Each request is bound to the fragment's
 * lifecycle. The response always goes into wifiSoftwareLiveData before the status code goes into
 * firmwareStatusLivaData, so a status observer reading the response sees the matching one. Error
 * codes 65049 and 65037 become statuses, and any other error goes to the default toast handling.
 */
package com.elrorel.smarthome.activity.control.v2.ota;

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

import zz.base.lib.log.Finelog;

public class FirmwareOtaViewModel extends BaseViewModel {
    /**
     * Status codes: 200 for normal info, 65049 for an upgrade in progress (from the server or
     * after a successful upgrade request), 65037 for an offline device.
     */
    public MutableLiveData<Integer> firmwareStatusLivaData = new MutableLiveData<>();
    public MutableLiveData<WifiSoftwareResp> wifiSoftwareLiveData = new MutableLiveData<>();
    public MutableLiveData<OtaProgress> otaProgressLiveData = new MutableLiveData<>();

    /**
     * Shows a progress dialog while the request runs; IProgressImpl needs the fragment to be
     * attached because of requireContext.
     */
    public void getCurrentInfo(Fragment fragment, String deviceId) {
        AuxApi.getApi().getWifiSoftwareUpgradeInfo(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> resp) {
                        if (resp.getCode() == 65049) {
                            // 升级中
                            WifiSoftwareResp m = (WifiSoftwareResp) resp.getData();
                            wifiSoftwareLiveData.postValue(m);
                            firmwareStatusLivaData.postValue(65049);
                        } else if (resp.getCode() == 65037) {
                            //设备离线
                            firmwareStatusLivaData.postValue(65037);
                        } else {
                            super.onErrorCode(resp);
                        }
                    }
                }))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(resp -> {
                    // The response is set before the status because onReceiveFirmwareStatus reads
                    // wifiSoftwareLiveData when the status changes.
                    wifiSoftwareLiveData.setValue(resp);
                    firmwareStatusLivaData.setValue(200);
                }, Finelog::e);
    }

    /**
     * Runs without a progress dialog and publishes the result to otaProgressLiveData.
     */
    public void requestOtaProgress(Fragment fragment, String deviceId) {
        AuxApi.getApi().requestOtaProgress(deviceId)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(resp -> {
                    otaProgressLiveData.postValue(resp);
                }, Finelog::e);
    }

    /**
     * Sends deviceId and firmwareId as a map. A successful reply is treated as an upgrade in
     * progress.
     */
    public void upgradeVersion(Fragment fragment, String deviceId, String firmwareId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("firmwareId", firmwareId);
        AuxApi.getApi().upgradeWifiSoftware(params)
                .compose(ComposeHelper.response(null, new OnToastDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> resp) {
                        if (resp.getCode() == 65049) {
                            // 升级中
                            WifiSoftwareResp m = (WifiSoftwareResp) resp.getData();
                            wifiSoftwareLiveData.postValue(m);
                            firmwareStatusLivaData.postValue(65049);
                        } else if (resp.getCode() == 65037) {
                            //设备离线
                            firmwareStatusLivaData.postValue(65037);
                        } else {
                            super.onErrorCode(resp);
                        }
                    }
                }))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(resp -> {
                    wifiSoftwareLiveData.setValue(resp);
                    firmwareStatusLivaData.setValue(65049);
                }, Finelog::e);
    }

    public String getOtaTime() {
        // Converts otaTime seconds to minutes, rounded up, defaulting to 3 when absent: 3 gives
        // "1" and 150 gives "3".
        int t = (wifiSoftwareLiveData.getValue() != null && wifiSoftwareLiveData.getValue().getOtaTime() != null) ? wifiSoftwareLiveData.getValue().getOtaTime() : 3;
        return new BigDecimal(t).divide(new BigDecimal(60), RoundingMode.UP).toString();
    }
}
