/*
 * Shows the wake-word options of one voice setting on a device and lets the user change which one
 * is active. The device ID and the VoiceTls setting arrive as arguments. The adapter reports the
 * tapped option's key into selectedKey, and the title bar's right button sends that key to the
 * server. The page closes without a request when nothing was picked or the pick equals the current
 * status, and it closes after a successful update.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

public class DialectRecognitionFragment extends BaseFragment {

    private VoiceTls voiceTls;
    private String deviceId;
    /**
     * Null until the user taps an option in the adapter.
     */
    private String selectedKey;

    @Override
    public int getlayout() {
        return R.layout.fragment_dialect_recognition;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        //状态栏方式
        SystemBarHelper.immersiveStatusBar(context, 0f);
        SystemBarHelper.setStatusBarDarkMode(context);
        View headView = findViewById(R.id.head_view);
        // With the immersive status bar the layout draws beneath it. Top padding equal to the
        // status bar height keeps the header below the system icons.
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);

        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        View leftPane = titlebar.getLeftPane();
        leftPane.setOnClickListener(v -> finish());
        View rightTV = titlebar.getRightTV();
        rightTV.setOnClickListener(v -> requestSetWakeWord());

        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getString("deviceId");
            voiceTls = (VoiceTls) arguments.getSerializable("voiceTls");
        }

        TextView centerTV = titlebar.getCenterTV();
        // Reads voiceTls for the title. The page depends on the "voiceTls" argument being present.
        centerTV.setText(voiceTls.getName());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        WakeWordAdapter adapter = new WakeWordAdapter(voiceTls, key -> {
            selectedKey = key;
        });
        recyclerView.setAdapter(adapter);
    }

    private void requestSetWakeWord() {
        if (TextUtils.isEmpty(selectedKey)) {
            finish();
            return;
        }

        // Compares against the status currently stored on voiceTls, so re-selecting the active
        // option closes the page without a request.
        if (selectedKey.equals(voiceTls.getStatus())) { // 未作更改
            finish();
            return;
        }

        VoiceSetting voiceSetting = new VoiceSetting();
        voiceSetting.setType("control_voice_status");
        voiceSetting.setVer(voiceTls.getVer());
        Map<String, String> params = new HashMap<>();
        // Sends a single-entry map that keys the setting's identifier to the chosen key. The
        // setting's version goes with it in the same request.
        params.put(voiceTls.getIdentifier(), selectedKey);
        voiceSetting.setParams(params);

        VoiceParamsDto voiceParamsDto = new VoiceParamsDto();
        voiceParamsDto.setAction(voiceSetting);
        voiceParamsDto.setDeviceId(deviceId);
        // Shows a progress dialog and, on failure, a toast. The request is bound to this
        // fragment's lifecycle, so the success toast and finish run only while it is alive; errors
        // go to MyThrowableAction1.
        AuxApi.getApi().setupVoiceParams(voiceParamsDto)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(res -> {
                    MyToast.show(R.string.common_speech_switchover_success);
                    finish();
                }, new MyThrowableAction1());
    }
}
