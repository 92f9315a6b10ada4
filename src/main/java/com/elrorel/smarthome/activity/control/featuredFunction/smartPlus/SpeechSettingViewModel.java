/*
 * Turns a device's VoiceInfo into a list of VoiceTls rows published through LiveData, and runs the
 * network calls for OTA progress, music membership and media control. ParseTlsData fills
 * tlsLiveData, then sets voiceSwitchLiveData and musicPromptLiveData from the parsed rows.
 * requestMusicUserInfo can later overwrite musicPromptLiveData. The two param builders send
 * nothing themselves: getBoolTlsParam returns the request DTO, and getEnumTlsParam hands it to a
 * callback after the user picks an option in a dialog, so the caller performs the request.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.MusicMember;
import com.elrorel.http.req.OtaProgress;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.voice.VoiceInfo;
import com.elrorel.smarthome.bean.voice.VoiceParamsDto;
import com.elrorel.smarthome.bean.voice.VoiceSetting;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.smarthome.utils.ParseTlsUtil;
import com.elrorel.utils.StringUtil;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.R;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class SpeechSettingViewModel extends ViewModel {

    /**
     * Read only through getTlsLiveData, which makes sure its value is never null.
     */
    private final MutableLiveData<List<VoiceTls>> tlsLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> voiceSwitchLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> musicPromptLiveData = new MutableLiveData<>();
    public MutableLiveData<OtaProgress> otaProgressLiveData = new MutableLiveData<>();
    public VoiceInfo voiceInfo;
    public boolean isOffline = false;
    /**
     * Reused for every enum selection dialog that getEnumTlsParam opens.
     */
    private final DialogModel dialogModel = new DialogModel();

    /**
     * TLS数据
     */
    public MutableLiveData<List<VoiceTls>> getTlsLiveData() {
        // Seeds an empty list on first access, so callers that read getValue before ParseTlsData
        // has run get an empty list instead of null.
        if (tlsLiveData.getValue() == null) {
            ArrayList<VoiceTls> list = new ArrayList<>();
            tlsLiveData.setValue(list);
        }
        return tlsLiveData;
    }

    /**
     * Uses setValue, which LiveData only allows on the main thread. Every parsed row gets the same
     * ver, switch type and silence timeout, then its own current value, looked up by identifier in
     * the status map.
     */
    public void ParseTlsData(VoiceInfo voiceInfo) {
        final List<VoiceTls> list = ParseTlsUtil.parseSpeechTls(voiceInfo.getTls());
        final Map<String, String> status = voiceInfo.getStatus();
        // Falls back to "1" only when the key is absent; a ver key that is present with a null
        // value gives null.
        String ver = "1";
        if (status.containsKey("ver")) {
            ver = status.get("ver");
        }
        // A missing silence value, or one that isDigits rejects, leaves the timeout at 0.
        String silenceStr = status.get("silence");
        int silenceTimeoutSeconds = 0;
        if (silenceStr != null && StringUtil.isDigits(silenceStr)) {
            silenceTimeoutSeconds = Integer.parseInt(silenceStr);
        }
        for (VoiceTls voiceTls : list) {
            voiceTls.setVer(ver);
            voiceTls.setSwitchType(voiceInfo.getType());
            voiceTls.setSilence(silenceTimeoutSeconds);
            // Scans the status entries for each row, and the first key equal to the identifier
            // sets the status. A row with no matching key keeps the status the parser gave it.
            for (Map.Entry<String, String> stringStringEntry : status.entrySet()) {
                if (voiceTls.getIdentifier().equals(stringStringEntry.getKey())) {
                    voiceTls.setStatus(stringStringEntry.getValue());
                    break;
                }
            }
        }

        // A timbre adds one extra enum row at the end of the list. Its status holds the timbre
        // name, and it also carries the timbre's ver and adcode.
        if (voiceInfo.getTimbre() != null) {
            final VoiceTls voiceTls = new VoiceTls();
            voiceTls.setType("enum");
            voiceTls.setName("语音包");
            voiceTls.setStatus(voiceInfo.getTimbre().getName());
            voiceTls.setVer(voiceInfo.getTimbre().getVer());
            voiceTls.setAdcode(voiceInfo.getTimbre().getAdcode());
            list.add(voiceTls);
        }

        tlsLiveData.setValue(list);

        // The prompt is only ever set to true here, so a list without a non-VIP music member row
        // leaves the previous prompt value as it was. If several rows are voice switches, the last
        // one decides the switch value.
        for (VoiceTls voiceTls : list) {
            if (voiceTls.isVoiceSwitch()) {
                voiceSwitchLiveData.setValue(voiceTls.isSwitchOn());
            } else if (voiceTls.isMusicMember() && !voiceTls.isMusicVip()) {
                musicPromptLiveData.setValue(true);
            }
        }
    }

    /**
     * 获得操作interface
     */
    public VoiceParamsDto getBoolTlsParam(VoiceTls voiceTls, VoiceSetting voiceSetting, String deviceId) {
        // Toggles between exactly two spec keys: if the status equals the first key, the second
        // key is sent; any other status sends the first. For example, keys [on, off] with status
        // on gives off. With any other spec count, the returned DTO has no action and no device
        // id.
        final VoiceParamsDto voiceParamsDto = new VoiceParamsDto();
        String value = voiceTls.getStatus();
        final Map<String, String> specs = voiceTls.getSpecs();
        final List<String> enumList = new ArrayList<>(specs.keySet());
        if (enumList.size() == 2) {
            String newValue;
            if (value.equals(enumList.get(0))) {
                newValue = enumList.get(1);
            } else {
                newValue = enumList.get(0);
            }
            // The params map holds only the changed identifier and replaces voiceSetting's params.
            // The caller's voiceSetting object is modified in place.
            final Map<String, String> status = new HashMap<>();
            status.put(voiceTls.getIdentifier(), newValue);
            voiceSetting.setParams(status);
            voiceParamsDto.setAction(voiceSetting);
            voiceParamsDto.setDeviceId(deviceId);
        }
        return voiceParamsDto;
    }

    /**
     * 获得操作interface
     */
    public void getEnumTlsParam(VoiceTls voiceTls, VoiceSetting voiceSetting, String deviceId, Context context, Action1<VoiceParamsDto> action1) {
        // One pass over specs fills parallel lists: the enum keys to send and their display
        // labels, at matching indexes.
        final Map<String, String> specs = voiceTls.getSpecs();
        String value = voiceTls.getStatus();
        List<String> enums = new ArrayList<>();
        List<String> stringArray = new ArrayList<>();
        List<Integer> selectedIndexList = new ArrayList<>();
        int selectIndex = 0;
        for (String key : specs.keySet()) {
            enums.add(key);
            stringArray.add(specs.get(key));
            selectedIndexList.add(0);
        }
        // If the status matches no key, selectIndex stays 0 and the first option is preselected.
        for (int i = 0; i < enums.size(); i++) {
            if (enums.get(i).equals(value)) {
                selectIndex = i;
            }
        }
        // Copied to a final local so the lambda can compare the picked position with the starting
        // one.
        final int firstIndex = selectIndex;
        dialogModel.showSelectDialog2(context, new ArrayList<>(stringArray), new ArrayList<>(selectedIndexList), selectIndex, R.mipmap.common_icon_selected_tick_cold)
                .subscribe(position -> {
                    UmengDataTagManager.trackVolume(position);

                    // Picking the option that was already selected sends nothing, and the callback
                    // is not called.
                    if (position == firstIndex) {
                        return;
                    }
                    final Map<String, String> stringStringMap = new HashMap<>();
                    // The position indexes both enums and stringArray, so the label the user
                    // picked maps back to the key at the same index.
                    stringStringMap.put(voiceTls.getIdentifier(), enums.get(position));
                    voiceSetting.setParams(stringStringMap);
                    final VoiceParamsDto voiceParamsDto = new VoiceParamsDto();
                    voiceParamsDto.setAction(voiceSetting);
                    voiceParamsDto.setDeviceId(deviceId);
                    action1.call(voiceParamsDto);
                });
    }

    // 请求OTA进度
    public void requestOtaProgress(Fragment fragment, String deviceId) {
        // Shows no progress dialog and toasts on data failure. The lifecycle binding stops
        // delivery after the fragment is gone, and postValue lets the result arrive on any thread.
        AuxApi.getApi().requestOtaProgress(deviceId)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(fragment).bindToLifecycle())
                .subscribe(new Action1<OtaProgress>() {
                    @Override
                    public void call(OtaProgress otaProgress) {
                        otaProgressLiveData.postValue(otaProgress);
                    }
                }, Finelog::e);
    }

    // 请求获得播放信息
    public void requestMusicInfo(String deviceId) {
        AuxApi.getApi().getMediaStatus(deviceId)
                .compose(ComposeHelper.response(null, null))
                .subscribe(trackStatus -> {
                }, Finelog::e);

    }

    // 请求获得用户的音乐会员信息
    public void requestMusicUserInfo(String deviceId) {
        AuxApi.getApi().getMusicUserInfo(deviceId)
                .compose(ComposeHelper.response(null, null))
                .subscribe(new Action1<MusicMember>() {
                    @Override
                    public void call(MusicMember musicMember) {
                        // A null member or a vipType of GENERAL turns the music prompt on; any
                        // other vipType turns it off.
                        if (musicMember == null || musicMember.getVipType().equals("GENERAL")) {
                            musicPromptLiveData.setValue(true);
                        } else {
                            musicPromptLiveData.setValue(false);
                        }
                    }
                }, Finelog::e);
    }

    // 媒体控制
    public void requestControlMedia(String deviceId, String command) {
        Finelog.d("media control command: " + command);

        // The body is a two-key map of deviceId and command. A progress dialog is shown on the
        // application's current activity while the request runs, and no result handler is
        // attached.
        final HashMap<String, String> request = new HashMap<>();
        request.put("deviceId", deviceId);
        request.put("command", command);
        AuxApi.getApi().requestControlMedia(request)
                .compose(ComposeHelper.response(new IProgressImpl(MyApplication.getInstance().currentActivity), null))
                .subscribe();
    }
}
