/*
 * Shows a device's voice scenes in two lists, manual and timed, fed from the view model's live
 * data, and lets the user create, edit, run, delete and view logs of them. On creation it reads
 * the device from the arguments, wires both adapters and the observers, then asks the view model
 * to load the list; confirmed deletes and dialog callbacks reload it the same way. Editing a
 * manual scene loads its detail and opens a settings dialog, which may go to the timer page and
 * get a device action back through the activity result launcher. A sticky event from the
 * completion page triggers a one-time tip dialog.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.VoiceSceneListResp;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.SpeechControlTimerPage;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.databinding.FragmentSpeechControlBinding;
import com.velrodex.rxlife1.RxLife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventEnable
public class SpeechControlFragment extends BaseAuxPage<SpeechControlViewModel, FragmentSpeechControlBinding> {

    /**
     * Kept so that a returning activity result can reach the dialog that opened the timer page; it
     * is replaced each time a scene's detail loads.
     */
    private SpeechSceneSettingDialog speechSceneSettingDialog;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. The timer page's result carries the chosen device action
     * under "deviceAction", and it is applied only if the settings dialog is still showing,
     * otherwise it is dropped.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            activityResult -> {
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                    Map deviceAction = (Map) activityResult.getData().getSerializableExtra("deviceAction");
                    if (speechSceneSettingDialog != null && speechSceneSettingDialog.isShowing()) {
                        speechSceneSettingDialog.updateSceneAction(deviceAction);
                    }
                }
            });

    @Override
    protected int getLayout() {
        return R.layout.fragment_speech_control;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        ControlTypeHelper helper = new ControlTypeHelper(getArguments());
        viewModel.vDevice = helper.getVDevice();
        // Without a device there is nothing to load, so the host activity is closed before any
        // observer or request is set up; the list request reads the device id.
        if (viewModel.vDevice == null) {
            requireActivity().finish();
            return;
        }
        // 手动场景
        SpeechSceneAdapter manualSceneAdapter = new SpeechSceneAdapter(new ArrayList<>(), this::showSettingSceneDialog, this::showDeleteSceneDialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bindingView.recyclerViewManualScene.setLayoutManager(layoutManager);
        bindingView.recyclerViewManualScene.setNestedScrollingEnabled(false);
        bindingView.recyclerViewManualScene.setAdapter(manualSceneAdapter);

        // 定时场景
        SpeechSceneAdapter timerAdapter = new SpeechSceneAdapter(new ArrayList<>(), this::showSettingSceneDialog, this::showDeleteSceneDialog);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(requireContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        bindingView.recyclerViewTimeScene.setLayoutManager(layoutManager2);
        bindingView.recyclerViewTimeScene.setNestedScrollingEnabled(false);
        bindingView.recyclerViewTimeScene.setAdapter(timerAdapter);

        bindingView.titleBar.getRightIconIV().setOnClickListener(v -> toSceneLogPage());
        bindingView.tvHowToUse.setOnClickListener(v -> {
            String url = "&url=" + Uri.encode("https://webhelp.example/aplus6_5/views/help/voiceControl.html");
            AuxRouter.toAuxFineWeb("/feedback/webpage" + url);
        });
        bindingView.btnNewScene.setOnClickListener(v -> toCreateScenePage());
        // Each list's header is hidden while that list is empty; the adapter copies the new items
        // into its own list.
        viewModel.manualScenesMutableLiveData.observe(getViewLifecycleOwner(), voiceSceneList -> {
            bindingView.tvSceneVoice.setVisibility(voiceSceneList.size() == 0 ? View.GONE : View.VISIBLE);
            manualSceneAdapter.updateList(voiceSceneList);
        });

        viewModel.scheduleSceneMutableLiveData.observe(getViewLifecycleOwner(), voiceSceneList -> {
            bindingView.tvAppointmentList.setVisibility(voiceSceneList.size() == 0 ? View.GONE : View.VISIBLE);
            timerAdapter.updateList(voiceSceneList);
        });
        // Switches between the empty placeholder and the scene lists; the view model sets this
        // flag to true only when both lists are empty.
        viewModel.emptySceneMutableLiveData.observe(getViewLifecycleOwner(), isEmpty ->{
            bindingView.containerEmptyLog.setVisibility(isEmpty? View.VISIBLE: View.GONE);
            bindingView.containerSceneList.setVisibility(isEmpty? View.GONE: View.VISIBLE);
        });
        viewModel.requestVoiceScene(requireContext());
    }

    /**
     * Loads the scene detail first; the dialog is built only on success, and the loaded detail is
     * kept on the view model. An answer that comes after the page is destroyed is dropped.
     */
    private void showSettingSceneDialog(String sceneId) {
        AuxApi.getApi().getVoiceSceneDetail(sceneId).compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(voiceSceneDetailBean -> {
                    viewModel.voiceSceneDetailBean = voiceSceneDetailBean;
                    speechSceneSettingDialog = new SpeechSceneSettingDialog(requireContext(), voiceSceneDetailBean,
                            () -> viewModel.requestVoiceScene(requireContext()),
                            map -> {
                                // The map is stored in this fragment's own arguments bundle, which
                                // is then handed to the timer page; the page's result comes back
                                // through activityResultLauncher.
                                Bundle bundle = getArguments();
                                bundle.putSerializable("deviceAction", (Serializable) map);
                                AuxRouter.toAuxActivityForResult(SpeechControlTimerPage.class, bundle, activityResultLauncher);
                            });
                    speechSceneSettingDialog.show();
                });

    }

    /**
     * Uses the voice-scene wording for scene type 1 and the general wording otherwise; only the
     * confirm button sends the delete, and the view model then reloads the list.
     */
    private void showDeleteSceneDialog(VoiceSceneListResp.VoiceScene voiceScene) {
        new CancelConfirmDialog(requireContext()).setContent(getString(voiceScene.sceneType == 1 ? R.string.common_confirm_delete_voice_scene : R.string.common_confirm_delete_scene))
                .setConfirm("确认", () -> viewModel.requestDeleteScene(requireContext(), voiceScene.sceneId)).setCancel("取消", null).show();
    }

    private void toCreateScenePage() {
        Bundle bundle = getArguments();
        if (getArguments() == null) {
            return;
        }
        // The same arguments bundle may still hold a device action put there by the edit flow, so
        // it is cleared before opening the timer page for a new scene; listSize passes the current
        // manual scene count.
        bundle.putSerializable("deviceAction", null);
        bundle.putInt("listSize", viewModel.getManualSceneSize());
        AuxRouter.toAuxActivity(SpeechControlTimerPage.class, bundle);
    }

    private void toSceneLogPage() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", viewModel.vDevice.getDeviceId());
        bundle.putBoolean("isVoiceScene", true);
        AuxRouter.toAuxFineActivity("/scene/log", bundle);
    }

    /**
     * Sticky, so an event posted while this page is not subscribed, such as by the completion page
     * as it closes, is still delivered; it is removed after handling so it does not arrive again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSceneCreated(SceneCreatedEvent sceneCreatedEvent) {
        String voiceCommand = sceneCreatedEvent.getVoiceCommand();
        FineEventBus.remoteSticky(sceneCreatedEvent);
        // The tip appears only for the first created scene; the flag is stored through SpHelper
        // before the dialog shows, so later events skip it.
        if (!SpHelper.getInstance().getBooleanValue("speech_scene_create_tip", false)) {
            SpHelper.getInstance().putBooleanValue("speech_scene_create_tip", true);
            new SpeechSceneCreatedDialog(requireContext(), voiceCommand).show();
        }
    }
}
