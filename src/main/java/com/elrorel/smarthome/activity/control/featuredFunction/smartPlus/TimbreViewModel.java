/*
 * Keeps the state for picking a voice timbre on one device and sends the switch or upgrade
 * request. setInitData must run first: it reads the device id, installed version, current adCode
 * and name from a Bundle and seeds both lists empty. requestVoiceInfo then fills the recommended
 * and other lists and marks the entry whose adCode matches the device. onTimbreSelect moves that
 * mark across both lists. requestSetVoiceFirmware and requestTimbreVerUpgrade confirm with a
 * dialog, send setFirmwareTimbre, and run the caller's action only after the request succeeds.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.VoiceFirmware;
import com.elrorel.smarthome.VoiceFirmwareDto;
import com.elrorel.smarthome.bean.voice.VoiceFirmwareListVo;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.velrodex.rxlife1.RxLife;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class TimbreViewModel extends ViewModel {
    private String deviceId = "";
    private String adCode = "";
    private int timbreVer ;
    private String timbreName = "";
    public MutableLiveData<List<VoiceFirmware>> recommendListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoiceFirmware>> otherListLiveData = new MutableLiveData<>();

    private String selectedTimbreAdCode;
    private VoiceFirmware selectedFirmware;


    public void setInitData(Bundle bundle) {
        if (bundle != null) {
            deviceId = bundle.getString("deviceId","");
            // The version arrives as a string and is parsed here, so a missing key gives 0 and a
            // non-numeric value throws NumberFormatException.
            timbreVer = Integer.parseInt(bundle.getString("timbreVer","0"));
            adCode = bundle.getString("adCode","");
            timbreName = bundle.getString("timbreName","");
        }
        // The selection starts at the installed adCode, so requestSetVoiceFirmware treats an
        // untouched screen as having no change.
        selectedTimbreAdCode = adCode;
        // Both lists start empty rather than null, so onTimbreSelect can loop over them before the
        // server answers.
        recommendListLiveData.setValue(new ArrayList<>());
        otherListLiveData.setValue(new ArrayList<>());
    }


    public void requestVoiceInfo(Fragment fragment) {
        // The request is tied to the fragment's view lifecycle, and errors go to
        // MyThrowableAction1.
        AuxApi.getApi()
                .getTimbreLists(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(this::updateTimbreList, new MyThrowableAction1());
    }

    private void updateTimbreList(VoiceFirmwareListVo voiceFirmwareListVo) {
        List<VoiceFirmware> recommendList = voiceFirmwareListVo.getRecommendList();
        List<VoiceFirmware> otherList = voiceFirmwareListVo.getOtherList();

        // The upgrade flag is computed before the version is overwritten. For example, with
        // timbreVer 2 and a matching entry at ver 3, the entry becomes selected, showUpgrade
        // becomes true, and ver is set to 2 so the row shows the installed version.
        for (VoiceFirmware v : recommendList) {
            v.setSelected(TextUtils.equals(adCode, v.getAdcode()));
            v.setShowUpgrade(v.isSelected() && timbreVer < v.getVer());
            if(v.isSelected()){
                v.setVer(timbreVer);
            }
        }
        for (VoiceFirmware v : otherList) {
            v.setSelected(TextUtils.equals(adCode, v.getAdcode()));
            v.setShowUpgrade(v.isSelected() && timbreVer < v.getVer());
            if(v.isSelected()){
                v.setVer(timbreVer);
            }
        }

        recommendListLiveData.setValue(recommendList);
        otherListLiveData.setValue(otherList);
    }


    public void onTimbreSelect(VoiceFirmware timbre) {
        // Tapping the entry that is already selected changes nothing.
        if (TextUtils.equals(timbre.getAdcode(), selectedTimbreAdCode)) {
            return;
        }

        // This is the only place selectedFirmware is set, and it always changes along with
        // selectedTimbreAdCode. So whenever requestSetVoiceFirmware gets past its equality check,
        // selectedFirmware is non-null.
        selectedTimbreAdCode = timbre.getAdcode();
        selectedFirmware = timbre;
        for (VoiceFirmware v : recommendListLiveData.getValue()) {
            v.setSelected(TextUtils.equals(v.getAdcode(), selectedTimbreAdCode));
        }
        for (VoiceFirmware v : otherListLiveData.getValue()) {
            v.setSelected(TextUtils.equals(v.getAdcode(), selectedTimbreAdCode));
        }

        // The items were changed in place, so the same list instances are set again to make
        // observers redraw.
        recommendListLiveData.setValue(recommendListLiveData.getValue());
        otherListLiveData.setValue(otherListLiveData.getValue());
    }

    public void requestSetVoiceFirmware(Fragment fragment, Action0 action) {
        // If the selection still equals the installed adCode, the action runs at once and no
        // dialog or request is made.
        if (TextUtils.equals(selectedTimbreAdCode, adCode)) {
            action.call();
            return;
        }


        // The OTA time is divided by 60 and rounded up to give the minutes shown in the notice.
        // For example, 150 gives 3, and 61 gives 2. A result of zero is replaced by 3.
        BigDecimal time = new BigDecimal(selectedFirmware.getOtaTime());
        BigDecimal minute = time.divide(new BigDecimal(60), RoundingMode.UP);
        if (minute.equals(new BigDecimal(0))) {
             minute = new BigDecimal(3);
        }

        CancelConfirmDialog confirmDialog = new CancelConfirmDialog(fragment.getContext());
        confirmDialog.setContent(fragment.getString(R.string.dialog_title))
                .setContent(fragment.getString(R.string.common_speech_update_notice,String.valueOf(minute)))
                .setConfirm(fragment.getString(R.string.common_now_switch), () -> {
                    // On confirm, the device id and the selected firmware's timbreId are sent. The
                    // action runs only when the request succeeds.
                    VoiceFirmwareDto voiceFirmwareDto = new VoiceFirmwareDto();
                    voiceFirmwareDto.setDeviceId(deviceId);
                    voiceFirmwareDto.setTimbreId(selectedFirmware.getTimbreId());
                    AuxApi.getApi().setFirmwareTimbre(voiceFirmwareDto)
                            .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                            .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                            .subscribe(o -> action.call(), new MyThrowableAction1());
                }).show();

    }

    /**
     * Unlike requestSetVoiceFirmware, this method upgrades the firmware passed in, not the current
     * selection. It always shows the dialog, and the cancel callback does nothing.
     */
    public void requestTimbreVerUpgrade(Fragment fragment,VoiceFirmware voiceFirmware,Action0 action){
        DialogNewUtils.showDialogLatest(fragment.requireActivity(), fragment.getString(R.string.dialog_title), R.string.common_speech_update_version_notice, "立即升级", "取消", true
                , () -> {
                    VoiceFirmwareDto voiceFirmwareDto = new VoiceFirmwareDto();
                    voiceFirmwareDto.setDeviceId(deviceId);
                    voiceFirmwareDto.setTimbreId(voiceFirmware.getTimbreId());
                    AuxApi.getApi().setFirmwareTimbre(voiceFirmwareDto)
                            .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                            .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                            .subscribe(o -> action.call(), new MyThrowableAction1());
                }, () -> {
                });
    }
}
