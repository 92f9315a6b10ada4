/*
 * Sends scanned QR content to the server through `scanQrCode` and acts on the returned type. A
 * scene code shows a toast and opens the main scene page. A model code stores configuration state
 * and opens a device-configuration screen. A device code records the returned device ids in the
 * application's new-device set and closes the host activity. Request failures go to the caller's
 * `ErrorCallback`. `toInputWifiPage` writes the static `Constant` fields and `SpHelper` values
 * before it navigates, so the configuration pages can read them when they open.
 */
package com.elrorel.smarthome.utils.scan;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.DeviceModel;
import com.obvaren.config.fragment.ApConfigGuideFragment;
import com.obvaren.config.fragment.BleConfigFragment;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.List;

import zz.base.lib.log.Finelog;

public class ScanAnalysisUtil {

    public static void analysisResult(Fragment fragment, String result, ErrorCallback errorCallback) {
        // A null or empty result returns at once, so no request is made and the callback is never
        // invoked.
        if (TextUtils.isEmpty(result)) return;

        Finelog.e("qrCode result: " + result);

        HashMap<String, String> params = new HashMap<>();
        params.put("qrCodeContent", result);

        AuxApi.getApi().scanQrCode(params)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnDataFail() {
                    @Override
                    public void onFail(String message) {
                        // Failures reported by the response composer are forwarded as their
                        // message, so `errorCallback` must not be null.
                        errorCallback.onError(message);
                    }
                }))
                .subscribe(scanQrCodeResp -> {
                    // `TextUtils.equals` is null-safe, so a null or unrecognised type matches no
                    // branch and the success result is ignored.
                    if (TextUtils.equals(scanQrCodeResp.getType(), "QR_AUX_SCENE")) {
                        //场景绑定
                        MyToast.show(R.string.common_scene_bind_success);
                        // The activity is null once the fragment is detached, and then navigation
                        // is skipped.
                        if (fragment.getActivity() != null) {
                            ARouter.getInstance().navigation(MainPageService.class).goMainScene(fragment.getActivity());
                        }
                        return;
                    }
                    if (TextUtils.equals(scanQrCodeResp.getType(), "QR_AUX_MODEL")) {//产品配网
                        // The raw scanned string is passed on and later stored as the
                        // configuration serial number.
                        toInputWifiPage(fragment, scanQrCodeResp.getData(), result);
                        return;
                    }
                    if (TextUtils.equals(scanQrCodeResp.getType(), "QR_AUX") || TextUtils.equals(scanQrCodeResp.getType(), "QR_AUX_4G")) {//产品绑定
                        MyToast.show(R.string.common_device_bind_success1);
                        List<String> deviceIds = scanQrCodeResp.getData().getDeviceIds();
                        // Clearing first means the set holds only the ids from this scan, not
                        // those from earlier scans.
                        MyApplication.getInstance().newDeviceTags.clear();
                        for (String deviceId : deviceIds) {
                            MyApplication.getInstance().newDeviceTags.add(deviceId);
                        }
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().finish();
                        }
                    }
                });
    }

    private static void toInputWifiPage(Fragment fragment, DeviceModel deviceModel, String uri) {
        int hardwareType = deviceModel.getHardwareType();
        // These static fields are global configuration state that the following screens read, so
        // they are set before any navigation.
        Constant.configType = deviceModel.getDeviceType();
        Constant.configSuitType = deviceModel.getSuitType();
        Constant.configEntry = "010";
        Constant.stepUri = deviceModel.getStepUri();
        // `parseInt` throws on a non-numeric category, and by then the fields above have already
        // been changed.
        Constant.configCategory = Integer.parseInt(deviceModel.getCategory());
        Constant.isSoftAp = false;
        Constant.supportVoiceReset = deviceModel.isVoiceReset();
        Constant.irReset = deviceModel.getIrReset();
        SpHelper.getInstance().putStringValue("config_sn", uri);
        SpHelper.getInstance().putStringValue("config_model_id", deviceModel.getModelId());
        SpHelper.getInstance().putStringValue("config_model_name", deviceModel.getModelItem());
        SpHelper.getInstance().putIntValue("config_hardware_type", hardwareType);

        ConfigIntentBean request = new ConfigIntentBean();
        request.setType(1);
        request.setModelId(deviceModel.getModelId());
        request.setSn(uri);
        // This is fire-and-forget: it has no progress dialog, it is disposed with the fragment's
        // lifecycle, and navigation below does not wait for it.
        AuxApi.getApi().uploadConfigDesire(request)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe();

        // Hardware type 6 opens `BleConfigFragment`, type 4 opens `ApConfigGuideFragment`, and any
        // other value opens `InputWifiFragment` with the bundle below.
        if (hardwareType == 6) {
            AuxRouter.toAuxActivity(BleConfigFragment.class);
            return;
        }
        if (hardwareType == 4) {
            AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", "scan");
        bundle.putInt("category", Integer.parseInt(deviceModel.getCategory()));
        AuxRouter.toAuxActivity(InputWifiFragment.class, bundle);
    }

    private static String getUrlSn(String uriStr) {
        try {
            Uri uri = Uri.parse(uriStr);
            return com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri).get("sn");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Receives the failure message of the scan request.
     */
    public interface ErrorCallback {
        void onError(String msg);
    }
}
