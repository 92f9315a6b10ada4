/*
 * Carries out the scene page's actions: create, update and delete requests sent through AuxApi,
 * the NFC creation flow, and moves between navigation destinations. Each request passes through
 * ComposeHelper.response with an IProgressImpl on the fragment's context and an OnToastDataFail,
 * so the subscribers here handle only success. Scene data is read from and written to the shared
 * SceneViewModel. saveNFCScene must succeed before updateNFC does anything, because it stores the
 * new sceneId that updateNFC reads.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCWriteActivity;
import com.elrorel.smarthome.utils.DialogNewUtils;

import rx.functions.Action1;

public class ScenePresenter {
    private final Fragment fragment;
    private final SceneViewModel viewModel;

    public ScenePresenter(Fragment fragment, SceneViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    /**
     * Sends nothing while no device is selected. Otherwise it posts the view model's current scene
     * item as a new scene and, on success, shows a toast and calls goSceneMe on ARouter's
     * MainPageService.
     */
    public void saveScene() {
        if (viewModel.getSelectedDevices().size() == 0) {
            MyToast.show(R.string.common_scene_pls_select_device);
            return;
        }
        SceneItem sceneItem = viewModel.getCurrentSceneItem();
        AuxApi.getApi()
                .scenes_add(sceneItem)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        MyToast.show(R.string.common_add_success);
                        ARouter.getInstance().navigation(MainPageService.class).goSceneMe();
                    }
                });
    }

    /**
     * Unlike saveScene, it sends without checking the device selection, and it addresses the scene
     * by the sceneId carried in the current scene item.
     */
    public void updateScene() {
        SceneItem sceneItem = viewModel.getCurrentSceneItem();
        AuxApi.getApi()
                .scenes_update(sceneItem.sceneId, sceneItem)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        MyToast.show(R.string.common_account_edit_success);
                        ARouter.getInstance().navigation(MainPageService.class).goSceneMe();
                    }
                });
    }

    public void deleteScene() {
        // Uses the stored scene item, not the current edit, for both the name in the prompt and
        // the id to delete. The request is sent only from the dialog's confirm callback, and
        // success finishes the hosting activity.
        SceneItem sceneItem = viewModel.getSceneItem();
        DialogNewUtils.showCommonDialog(fragment.requireActivity(), "是否确认删除'" + sceneItem.sceneName + "'?", () -> {
            AuxApi.getApi()
                    .scenes_delete(sceneItem.sceneId)
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                    .subscribe(o -> {
                        MyToast.show(R.string.common_delete_success);
                        fragment.requireActivity().finish();
                    });
        });
    }

    public void toSelectTimePage() {
        NavController controller = Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment);
        // NavController throws when an action defined only on sceneFragment is fired from another
        // destination. The action therefore runs only while the scene page is current, and a
        // second tap after leaving it does nothing; the other navigation methods use the same
        // guard.
        if (controller.getCurrentDestination().getId() == R.id.sceneFragment) {
            controller.navigate(R.id.action_sceneFragment_to_selectTimeFragment);
        }
    }

    public void toSelectDevicePage() {
        if (viewModel.recommendBean != null) {
            // For a recommendation of type "15", the time must be picked first: with no actionTime
            // it shows a toast and does not navigate.
            if (viewModel.recommendBean.getType().equals("15")) {
                SceneItem currentSceneItem = viewModel.getCurrentSceneItem();
                if (currentSceneItem.actionTime == null) {
                    MyToast.show("请选择执行时间");
                    return;
                }
            }
        }
        NavController controller = Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment);
        if (controller.getCurrentDestination().getId() == R.id.sceneFragment) {
            controller.navigate(R.id.action_sceneFragment_to_selectDeviceFragment);
        }
    }

    /**
     * The bundle is forwarded unchanged as the destination's arguments.
     */
    public void toSelectActionPage(Bundle bundle) {
        NavController controller = Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment);
        if (controller.getCurrentDestination().getId() == R.id.sceneFragment) {
            controller.navigate(R.id.action_sceneFragment_to_actionFragment, bundle);
        }
    }

    public void toSelectSubDevicePage(Bundle bundle) {
        NavController controller = Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment);
        if (controller.getCurrentDestination().getId() == R.id.sceneFragment) {
            controller.navigate(R.id.action_sceneFragment_to_selectSubDeviceFragment, bundle);
        }
    }

    public void saveNFCScene(ActivityResultLauncher<Intent> launcher) {
        if (viewModel.getSelectedDevices().size() == 0) {
            MyToast.show(R.string.common_scene_pls_select_device);
            return;
        }
        SceneItem sceneItem = viewModel.getCurrentSceneItem();
        sceneItem.nfcSubType = 1;
        // 创建场景
        AuxApi.getApi()
                .scenes_add(sceneItem)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        // Copies the server-assigned sceneId into the stored scene item, which is
                        // where updateNFC later looks. The returned item is what NFCWriteActivity
                        // receives, and the launcher's owner handles its result.
                        viewModel.getSceneItem().sceneId = sceneItem.sceneId;
                        Intent intent = new Intent(fragment.requireActivity(), NFCWriteActivity.class);
                        intent.putExtra("scene", sceneItem);
                        launcher.launch(intent);
                    }
                });
    }

    public void updateNFC() {
        String sceneId = viewModel.getSceneItem().sceneId;
        // Without a sceneId, as before saveNFCScene has succeeded, the call does nothing and the
        // activity stays open.
        if (sceneId != null) {
            AuxApi.getApi()
                    .scenes_update_nfc(sceneId, true)
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail()))
                    .subscribe(o -> {
                        fragment.requireActivity().finish();
                        ARouter.getInstance().navigation(MainPageService.class).goSceneMe();
                    });
        }
    }


}
