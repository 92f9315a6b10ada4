/*
 * Edit page for an existing NFC scene, built on the creation page's views and device list. After
 * the parent has set up, it fetches the current copy of the scene from the server, keeps a
 * snapshot of it, and refills the device list and action text from it. Saving writes the shared
 * action values into every device action and sends an update rather than an add. Back press
 * compares the current state with the snapshot to decide whether to ask before discarding. A
 * delete row runs a delete chain and returns to the main scene page.
 */
package com.elrorel.smarthome.scene.pages.scene.recommend_scene;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.postcard.Postcard;
import com.dormelor.postcard.WhenBooleanIInterceptor;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.http.DeleteAction;
import com.elrorel.smarthome.utils.DialogNewUtils;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class NFCSceneEditPage extends NFCScenePage {

    /**
     * Snapshot taken after the server fetch succeeds; while it is null, back press checks only the
     * title.
     */
    private SceneItem cloneSceneItem;
    /**
     * Action description at load time; stays empty unless the fetched scene has device actions,
     * and back press compares against it.
     */
    private String cloneDeviceFunc = "";

    @Override
    protected void onFinishedCreate() {
        // The parent must run first: it reads sceneItem from the page data and binds titlebar and
        // the list, which initView uses.
        super.onFinishedCreate();
        initView();
    }

    private void initView() {
        titlebar.setTitle(sceneItem.sceneName);

        View view = findViewById(R.id.ll_end);
        view.setVisibility(View.VISIBLE);
        // The end row is made visible only on this edit page; it deletes the whole scene after the
        // user confirms.
        view.setOnClickListener(v -> {
            DialogNewUtils.showCommonDialog(context, "是否确认删除'" + sceneItem.sceneName + "'?", () -> {
                // DeleteAction runs with the scene as data, then the interceptor receives its
                // boolean result; the page navigates to the main scene page only when that result
                // is true.
                Postcard.build(context)
                        .withData(sceneItem)
                        .doNext(new DeleteAction())
                        .doNext(new WhenBooleanIInterceptor() {
                            @Override
                            public void when(Postcard value, Boolean e) {
                                if (e) {
                                    ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
                                }
                            }
                        })
                        .send();
            });
        });

        // Null progress and failure handlers, so no dialog or toast is shown; errors only reach
        // the log.
        AuxApi.getApi().scenes_one(sceneItem.sceneId)
                .compose(ComposeHelper.response(null, null))
                .subscribe(sceneItem -> {
                    // From here on, save, delete and the title check use the server copy instead
                    // of the one passed in the page data.
                    this.sceneItem = sceneItem;

                    try {
                        // If cloning fails, the snapshot is the live object itself, so its fields
                        // change along with later edits.
                        cloneSceneItem = (SceneItem) this.sceneItem.clone();
                    } catch (CloneNotSupportedException e) {
                        cloneSceneItem = this.sceneItem;
                    }
                    // The list is copied into a fresh ArrayList so removing or replacing devices
                    // later does not alter the snapshot, whether or not clone() shared the list.
                    // If the server scene has a null deviceActionVoList, the snapshot stays empty.
                    cloneSceneItem.deviceActionVoList = new ArrayList<>();
                    if (this.sceneItem.deviceActionVoList != null) {
                        cloneSceneItem.deviceActionVoList.addAll(this.sceneItem.deviceActionVoList);
                    }

                    // With an empty or null list, the devices the parent loaded from the page data
                    // stay shown, and cloneDeviceFunc stays empty.
                    if (this.sceneItem.deviceActionVoList != null && this.sceneItem.deviceActionVoList.size() != 0) {
                        // Cleared first because the parent's setViews has already added the
                        // page-data devices to macs.
                        macs.clear();
                        macs.addAll(this.sceneItem.deviceActionVoList);
                        recyclerMAdapter1.setData(macs);

                        initDeviceListShow();

                        // The first argument is built from the scene here, where the parent passes
                        // null.
                        deviceFunc = DeviceFunction.getFunctionList(DeviceFunction.getInstance(this.sceneItem), this.sceneItem.nfcSubType, this.sceneItem.deviceActionVoList);
                        cloneDeviceFunc = deviceFunc.getDesc();
                        tvFunction.setText(deviceFunc.getDesc());
                    }
                }, Finelog::d);
    }

    @Override
    public void save() {
        // Unlike the parent's save, this has no empty-list guard and leaves recommendType and
        // sceneType as fetched.
        sceneItem.sceneName = tvSceneTitle.getText().toString();

        List<DeviceAction> data = recyclerMAdapter1.getData();

        for (DeviceAction action : data) {
            action.onOff = String.valueOf(deviceFunc.onOff);

            if (deviceFunc.onOff != 0) {
                // -1 means the value is unset; it is cleared to null here, while the parent keeps
                // the old value. Example: mode -1 sets action.mode to null.
                if (deviceFunc.mode != -1) {
                    action.mode = String.valueOf(deviceFunc.mode);
                } else {
                    action.mode = null;
                }

                if (deviceFunc.temperature != -1) {
                    action.temperature = String.valueOf(deviceFunc.temperature);
                } else {
                    action.temperature = null;
                }

                if (deviceFunc.windSpeed != -1) {
                    action.windSpeed = String.valueOf(deviceFunc.windSpeed);
                } else {
                    action.windSpeed = null;

                }

                action.specialMode = deviceFunc.getNetAction();

            } else {
                action.mode = null;
                action.temperature = null;
                action.windSpeed = null;
                action.specialMode = "{}";
            }

            // Copied whether the action is on or off.
            action.commonSleepDiyId = deviceFunc.commonSleepDiyId;
        }

        // Both lists get fresh ArrayLists that hold the same DeviceAction objects as the adapter.
        sceneItem.deviceActionDtoList = new ArrayList<>();
        sceneItem.deviceActionDtoList.addAll(data);
        sceneItem.deviceActionVoList = new ArrayList<>();
        sceneItem.deviceActionVoList.addAll(data);

        Finelog.e("098776", sceneItem.deviceActionVoList.toString());
        Finelog.e("098776", sceneItem.deviceActionDtoList.toString());

        AuxApi.getApi().scenes_update(sceneItem.sceneId, sceneItem)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(sceneItem -> {
                    MyToast.show(zz.base.lib.R.string.common_account_edit_success);
                    finish();
                    ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Set to true by the first change found; each later check runs only while it is still
        // false.
        boolean when = false;

        if (cloneSceneItem != null) {
            if (!when && cloneSceneItem.deviceActionVoList != null && cloneSceneItem.deviceActionVoList.size() > 0) {
                // Only the count and the first device's id are compared, so a snapshot [A, B]
                // against a current [A, C] counts as unchanged here and falls through to the
                // description check.
                when = macs.size() == 0 || cloneSceneItem.deviceActionVoList.size() != macs.size() || !cloneSceneItem.deviceActionVoList.get(0).deviceId.equals(macs.get(0).deviceId);
            }

            if (!when) {
                // Compares the description text, so two actions with the same text count as equal.
                when = !cloneDeviceFunc.equals(deviceFunc.getDesc());
            }
        }

        if (!when) {
            // After a successful fetch, sceneItem is the server copy, so this compares the edited
            // title with the server name.
            when = !tvSceneTitle.getText().toString().equals(sceneItem.sceneName);
        }

        if (when) {
            showBackDialog(getString(zz.base.lib.R.string.common_giveup_edit));
        }

        // Returning true consumes the back press and leaves the dialog to decide whether to
        // finish.
        return when;
    }
}
