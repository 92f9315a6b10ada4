/*
 * Final step of creating a voice scene: it shows the scene's name and voice command from the
 * "voiceSceneBean" argument and lets the user change either. Each edit sends a modified copy to
 * the update API and adopts it only on success, so a failed request leaves both the screen and the
 * held bean unchanged. Finishing closes the host activity and posts a sticky SceneCreatedEvent
 * with the current voice command, which the scene list page picks up.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentSpeechSceneCompleteBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;

public class SpeechSceneCompleteFragment extends BaseAuxPage<NoViewModel, FragmentSpeechSceneCompleteBinding> {

    /**
     * Starts as an empty bean, so the page still has something to read when no arguments were
     * passed.
     */
    private VoiceSceneDetailBean voiceSceneDetailBean = new VoiceSceneDetailBean();

    @Override
    protected int getLayout() {
        return R.layout.fragment_speech_scene_complete;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_grey_background;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            voiceSceneDetailBean = (VoiceSceneDetailBean) bundle.getSerializable("voiceSceneBean");
        }
        bindingView.tvName.setRightString(voiceSceneDetailBean.getSceneName());
        bindingView.tvVoiceCommand.setRightString(voiceSceneDetailBean.getVoiceCommand());

        bindingView.tvName.setOnClickListener(v -> showUpdateSceneNameDialog());
        bindingView.tvVoiceCommand.setOnClickListener(v -> showUpdateVoiceCommandDialog());
        bindingView.btnComplete.setOnClickListener(v -> onClickComplete());
    }

    private void showUpdateSceneNameDialog(){
        // The 10 matches the at-most-10-characters hint shown in the dialog, which opens with the
        // current name filled in.
        DialogNewUtils.showBottomDialog(context, getString(R.string.scene_name), voiceSceneDetailBean.getSceneName(), getString(R.string.at_most_10_char), true, 10, (dialog, name)->{
            VoiceSceneDetailBean newBean = voiceSceneDetailBean.clone();
            newBean.sceneName = name;
            AuxApi.getApi().updateSpeechScene(newBean).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe(o -> {
                MyToast.show(R.string.common_account_edit_success);
                voiceSceneDetailBean = newBean;
                bindingView.tvName.setRightString(newBean.getSceneName());
            });
        });
    }

    private void showUpdateVoiceCommandDialog(){
        // Same flow as the name edit, with a 6-character hint and limit for the voice command.
        DialogNewUtils.showBottomDialog(context, getString(R.string.voice_command), voiceSceneDetailBean.getVoiceCommand(), getString(R.string.at_most_6_char), true, 6, (dialog, name)->{
            VoiceSceneDetailBean newBean = voiceSceneDetailBean.clone();
            newBean.voiceCommand = name;
            AuxApi.getApi().updateSpeechScene(newBean).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe(o -> {
                MyToast.show(R.string.common_account_edit_success);
                voiceSceneDetailBean = newBean;
                bindingView.tvVoiceCommand.setRightString(newBean.getVoiceCommand());
            });
        });
    }

    /**
     * Posted as sticky, so the list page receives it even if it subscribes after this activity
     * finishes; the event carries the command as last saved on this page.
     */
    private void onClickComplete(){
        requireActivity().finish();
        FineEventBus.postSticky(new SceneCreatedEvent().setVoiceCommand(voiceSceneDetailBean.getVoiceCommand()));
    }
}
