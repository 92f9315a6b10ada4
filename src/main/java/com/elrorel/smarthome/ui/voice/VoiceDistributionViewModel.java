/*
 * Holds the state of a device's voice distribution screen as LiveData: an on/off switch, the
 * joined and unjoined device lists, and toast messages. fetchVoiceDistributionInfo loads the state
 * from the API and parseInfo publishes it. addDevice and removeDevice move a device between the
 * two lists in place and re-post both. saveDistributionInfo sends the current LiveData values back
 * to the API. fetchAlias fills aliases separately and does not touch any LiveData.
 */
package com.elrorel.smarthome.ui.voice;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.TextUtils;
import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.voice.DistributionVoice;
import com.elrorel.smarthome.bean.voice.VoiceDevice;

import java.util.ArrayList;
import java.util.List;

public class VoiceDistributionViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> switchLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoiceDevice>> joinDevicesLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoiceDevice>> unJoinDevicesLiveData = new MutableLiveData<>();
    public MutableLiveData<String> toastLiveData = new MutableLiveData<>();

    public List<String> aliases = new ArrayList<>();

    public void fetchVoiceDistributionInfo(String deviceId) {
        AuxApi.getApi().getDistributionVoiceInfo(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(MyApplication.getInstance().currentActivity), new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        // On a failed fetch the message goes to the toast and the switch is forced
                        // off, so observers see off rather than keeping an earlier value.
                        toastLiveData.setValue(msg);
                        switchLiveData.setValue(false);
                    }
                }))
                .subscribe(this::parseInfo);
    }

    /**
     * The list instances from the response become the LiveData values, and addDevice and
     * removeDevice later edit those same lists.
     */
    public void parseInfo(DistributionVoice voice) {
        switchLiveData.setValue(voice.isOn());
        joinDevicesLiveData.setValue(voice.getJoinDevices());
        unJoinDevicesLiveData.setValue(voice.getUnJoinDevices());
    }

    public void saveDistributionInfo(String deviceId){
        DistributionVoice voice = new DistributionVoice();
        voice.setDeviceId(deviceId);
        Boolean switchValue = switchLiveData.getValue();
        // A switch that was never loaded (null) is saved as off.
        voice.setOn(switchValue != null ? switchValue : false);
        voice.setJoinDevices(joinDevicesLiveData.getValue());
        voice.setUnJoinDevices(unJoinDevicesLiveData.getValue());
        AuxApi.getApi().setDistributionVoiceInfo(voice)
                .compose(ComposeHelper.response(new IProgressImpl(MyApplication.getInstance().currentActivity),new OnDataFail()))
                .subscribe(data -> toastLiveData.setValue(MyApplication.getInstance().getString(R.string.common_save_success)));
    }

    public void fetchAlias() {
        AuxApi.getApi().getVoiceAlias()
                .compose(ComposeHelper.response(null, null))
                .subscribe(data -> {
                           // A null result leaves the previous aliases, initially an empty list,
                           // in place.
                           if (data != null) {
                               aliases = data;
                           }
                       }
                );
    }

    public void addDevice(VoiceDevice device) {
        // A device without a voice alias is refused with a toast asking for the alias to be set
        // first, and neither list changes.
        if (TextUtils.isEmpty(device.getVoiceAlias())) {
            toastLiveData.setValue("设备别名未设置，请先设置再添加");
            return;
        }
        List<VoiceDevice> joinDevices = joinDevicesLiveData.getValue();
        if (joinDevices != null) {
            joinDevices.add(device);
        }
        List<VoiceDevice> unJoinDevices = unJoinDevicesLiveData.getValue();
        if (unJoinDevices != null) {
            unJoinDevices.remove(device);
        }
        // The lists are edited in place, so setValue with the same instance is what notifies
        // observers; a null list is re-posted as null.
        joinDevicesLiveData.setValue(joinDevices);
        unJoinDevicesLiveData.setValue(unJoinDevices);
    }

    public void removeDevice(VoiceDevice device) {
        List<VoiceDevice> joinDevices = joinDevicesLiveData.getValue();
        if (joinDevices != null) {
            // remove relies on VoiceDevice equality; if the device is not found, nothing is
            // removed but it is still appended to the unjoined list.
            joinDevices.remove(device);
        }
        List<VoiceDevice> unJoinDevices = unJoinDevicesLiveData.getValue();
        if (unJoinDevices != null) {
            unJoinDevices.add(device);
        }
        joinDevicesLiveData.setValue(joinDevices);
        unJoinDevicesLiveData.setValue(unJoinDevices);
    }
}
