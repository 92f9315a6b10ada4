/*
 * Holds the device id taken from the page arguments and makes the server calls for voice-print
 * startups: list, switch, delete and detail. Each call shows a progress dialog, toasts on failure
 * through OnToastDataFail and is bound to a lifecycle of the calling fragment. Switch and delete
 * both end by requesting the list again, whose result replaces voicePrintStartupLiveData, so the
 * observing page refreshes without handling their results itself.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.bean.VoicePrintStartup;
import com.elrorel.smarthome.bean.VoicePrintStartupDetail;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class VoicePrintViewModel extends BaseViewModel {
    /**
     * Set only by initData; a list request made before it succeeds is passed a null id.
     */
    public String deviceId;
    public MutableLiveData<List<VoicePrintStartup>> voicePrintStartupLiveData = new MutableLiveData<>();

    /**
     * Returns true only when the bundle, the device from ControlTypeHelper and its device id are
     * all non-null.
     */
    public boolean initData(Bundle bundle) {
        if (bundle == null) return false;
        ControlTypeHelper controlTypeHelper = new ControlTypeHelper(bundle);
        VDevice vDevice = controlTypeHelper.getVDevice();
        if (vDevice == null) return false;
        deviceId = vDevice.getDeviceId();
        return deviceId != null;
    }

    /**
     * 请求声纹列表
     */
    public void requestVoicePrintList(Fragment fragment) {
        AuxApi.getApi().voicePrintStartupList(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(voicePrintStartups -> {
                    voicePrintStartupLiveData.setValue(voicePrintStartups);
                });
    }

    /**
     * 开关声纹启动开关
     *
     * @param on:0/1
     */
    public void requestSwitchVoicePrintStartUp(Fragment fragment, String id, int on) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Inverts the current state: 1 sends 0, and any other value, such as 0, sends 1.
        map.put("on", (on == 1) ? 0 : 1);

        AuxApi.getApi()
                .switchVoicePrintStartup(map)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(result -> {
                    requestVoicePrintList(fragment);
                });
    }

    /**
     * 删除声纹启动
     */
    public void requestDeleteVoicePrintStartup(Fragment fragment, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        AuxApi.getApi()
                .deleteVoicePrintStartup(map)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(result -> {
                    MyToast.show(R.string.common_delete_success);
                    requestVoicePrintList(fragment);
                });
    }

    /**
     * 获取声纹启动详情
     */
    public void requestVoicePrintStartupDetail(Fragment fragment, String id, Action1<VoicePrintStartupDetail> callback) {
        AuxApi.getApi().voicePrintStartupDetail(id)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(callback);
    }
}
