/*
 * Lets the user choose a device's wake word. Arguments supply the device id and the VoiceTls,
 * whose options are listed through WakeWordAdapter. The last tapped key is kept in selectedKey.
 * Tapping the title bar's right text sends a control_voice_status request mapping the item's
 * identifier to that key, then closes the screen on success. If nothing was chosen or the choice
 * equals the current status, the screen closes without a request.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.voice.VoiceParamsDto;
import com.elrorel.smarthome.bean.voice.VoiceSetting;
import com.elrorel.smarthome.bean.voice.VoiceSettingRes;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class WakeWordFragment extends BaseFragment {

    private VoiceTls voiceTls;
    private String deviceId;

    /**
     * This stays null until a row is tapped, even though the adapter starts its own selection at
     * the current status.
     */
    private String selectedKey;

    @Override
    public int getlayout() {
        return R.layout.fragment_wakeword;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarDarkMode(context);
        View headView = findViewById(R.id.head_view);
        // The header is pushed down by the status bar height because the status bar is made
        // immersive just above.
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);

        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        titlebar.getRightTV().setOnClickListener(v -> requestSetWakeWord());

        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("deviceId");
            voiceTls = (VoiceTls) bundle.getSerializable("voiceTls");
        }
        RecyclerView rvSpec = (RecyclerView) findViewById(R.id.recyclerview);
        rvSpec.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The arguments must carry voiceTls, because the adapter reads its specs in the
        // constructor. The lambda only records the tapped key, and nothing is sent until the title
        // bar is tapped.
        rvSpec.setAdapter(new WakeWordAdapter(voiceTls, selectedKey -> this.selectedKey = selectedKey));
    }

    private void requestSetWakeWord() {
        // With no tap made, the screen simply closes.
        if(TextUtils.isEmpty(selectedKey)){
            finish();
            return;
        }

        // Choosing the option that is already active also closes the screen without a request.
        if(selectedKey.equals(voiceTls.getStatus())){
            finish();
            return;
        }
        VoiceSetting setting  = new VoiceSetting();
        setting.setType("control_voice_status");
        setting.setVer(voiceTls.getVer());
        // The parameters hold a single entry, the item's identifier mapped to the chosen key, sent
        // with the item's version.
        Map<String,String> map = new HashMap<>();
        map.put(voiceTls.getIdentifier(),selectedKey);
        setting.setParams(map);
        VoiceParamsDto dto = new VoiceParamsDto();
        dto.setAction(setting);
        dto.setDeviceId(deviceId);

        // The request is bound to the fragment's lifecycle. On failure the screen stays open and
        // MyThrowableAction1 handles the error.
        AuxApi.getApi().setupVoiceParams(dto)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(new Action1<VoiceSettingRes>() {
            @Override
            public void call(VoiceSettingRes voiceSettingRes) {
                MyToast.show(R.string.common_speech_switchover_success);
                finish();
            }
        },new MyThrowableAction1());
    }
}
