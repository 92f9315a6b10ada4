/*
 * Page for creating an NFC scene: one scene name, a list of chosen device actions, and one shared
 * action (deviceFunc) that save applies to every device. Setup reads the SceneItem from the page
 * data, binds the views, builds the list adapter and loads any devices already present. The device
 * picker and the action editor are opened for results and replace sceneItem or deviceFunc; sub
 * type 4 also fetches a sleep profile id. Save adds the scene on the server, then opens the NFC
 * writing activity with request 10001; an OK result marks the scene as written. In shared mode
 * each edit control is hidden or only shows a toast.
 */
package com.elrorel.smarthome.scene.pages.scene.recommend_scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.device.control.NFCActionAddPage;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCWriteActivity;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import quick.adapter.recycler.AdapterHelper;
import quick.vlayout.VRecyclerAdapter;

import rx.Observable;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class NFCScenePage extends AuxFineFragment {

    protected TextView tvSceneTitle;
    protected ImageView ivSceneTitle;
    protected View llTitle;

    protected View llHeadDevice;
    protected TextView tvDeviceNum;
    protected ImageView ivRight;
    protected View llAddDevice;
    protected RecyclerView recyclerview;

    protected TextView tvFunction;
    protected View llEditAction;

    /**
     * Replaced by the device picker's result, by the add response, and by the server copy in the
     * edit page.
     */
    protected SceneItem sceneItem;
    protected SuperTitlebar titlebar;

    /**
     * Single action that save copies into every device action; rebuilt from the device list when
     * it changes and stays null until a non-empty list is loaded.
     */
    protected DeviceFunction deviceFunc;

    /**
     * Backing list handed to the adapter; kept alongside sceneItem.deviceActionVoList, which the
     * delete path also updates.
     */
    protected ArrayList<DeviceAction> macs = new ArrayList<>();

    protected VRecyclerAdapter<DeviceAction> recyclerMAdapter1;
    protected BottomDialog bottomDialog;
    protected Dialog dialog;
    /**
     * True only when the arguments hold "isShared" set to true; it turns off editing, adding and
     * swipe-to-delete.
     */
    private boolean isShared;

    @Override
    public int getlayout() {
        return R.layout.nfc_set_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        sceneItem = (SceneItem) getData();
        Finelog.i(TAG, "original sceneItem " + sceneItem);
        // Without a scene the page closes; initViews would read its sceneName.
        if (sceneItem == null) {
            finish();
            return;
        }

        if (getArguments() != null && getArguments().getBoolean("isShared")) {
            isShared = true;
        } else {
            isShared = false;
        }

        // initViews must run before setViews, which reads the bound fields.
        initViews();

        setViews();
    }

    private void initViews() {
        titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        tvSceneTitle = (TextView) findViewById(R.id.tv_scene_title);

        tvSceneTitle.setText(sceneItem.sceneName);

        ivSceneTitle = (ImageView) findViewById(R.id.iv_scene_title);

        llTitle = findViewById(R.id.ll_title);

        llHeadDevice = findViewById(R.id.ll_head_device);
        tvDeviceNum = (TextView) findViewById(R.id.tv_device_num);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        llAddDevice = findViewById(R.id.ll_add_device);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        tvFunction = (TextView) findViewById(R.id.tv_function);
        llEditAction = findViewById(R.id.ll_edit_action);
    }

    private void setViews() {
        // Must come first: the click listener and the adapter wiring below both use
        // recyclerMAdapter1.
        setRecycler();
        llHeadDevice.setOnClickListener(v -> {
            // With more than one device, the header toggles the list; with none or one, it opens
            // the device picker.
            if (recyclerMAdapter1.getItemCount() > 1) {
                recyclerview.setVisibility(recyclerview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else {
                addDevice();
            }
        });

        // The VirtualLayoutManager is replaced by a LinearLayoutManager two lines later; the
        // DelegateAdapter stays as the adapter and wraps recyclerMAdapter1.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerview.setAdapter(delegateAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager2);
        delegateAdapter.addAdapter(recyclerMAdapter1);

        if (sceneItem != null && sceneItem.deviceActionVoList != null && sceneItem.deviceActionVoList.size() > 0) {
            macs.addAll(sceneItem.deviceActionVoList);
            recyclerMAdapter1.setData(macs);

            deviceFunc = DeviceFunction.getFunctionList(null, sceneItem.nfcSubType, sceneItem.deviceActionVoList);
            Finelog.i(TAG, "init deviceFunc " + deviceFunc);
            // Sub type 4 fetches a sleep profile first; its callback then calls setActionItem.
            if (sceneItem.nfcSubType == 4) {
                Finelog.i(TAG, "init sleep sceneItem " + sceneItem);
                setSleepActionItem();
            } else {
                setActionItem();
            }
        }

        initDeviceListShow();

        showHideEditComponent();

    }

    private void setActionItem() {
        // An empty list clears the text and returns before deviceFunc is read.
        if (recyclerMAdapter1.getItemCount() == 0) {
            tvFunction.setText("");
            return;
        }

        tvFunction.setText(deviceFunc.getDesc());
    }

    private void addDevice() {
        // Opens the picker with the current scene; if it returns no observable, nothing happens.
        Observable<ResultData> observable = ScenePageAction.toNFCDeviceSelectPageForResult(context, sceneItem, true, true, null);
        if (observable != null) {
            observable.subscribe((Action1<ResultData>) data -> {
                if (data.isOk()) {
                    // The picker returns a whole scene, which replaces the page's scene, and its
                    // device list replaces macs.
                    sceneItem = (SceneItem) data.getBundle().getSerializable("data");

                    if (sceneItem != null) {
                        macs.clear();
                        macs.addAll(sceneItem.deviceActionVoList);
                        recyclerMAdapter1.setData(macs);

                        deviceFunc = DeviceFunction.getFunctionList(null, sceneItem.nfcSubType, sceneItem.deviceActionVoList);
                        Finelog.d(deviceFunc);

                        initDeviceListShow();
                        if (sceneItem.nfcSubType == 4) {
                            setSleepActionItem();
                        } else {
                            setActionItem();

                        }
                    }
                }
            });
        }
    }

    private void setSleepActionItem() {
        // Only the first entry of the returned list is used; the call is bound to page destroy, so
        // the callback does not run after the page is gone.
        AuxApi.getApi().getSleepCommon("", 1)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(list -> {
                    if (list != null && list.size() > 0) {
                        SleepDiyDefault sdd = list.get(0);
                        deviceFunc.commonSleepDiyName = sdd.getName();
                        // Mode 1 takes the cold profile id; any other mode takes the hot id.
                        if (deviceFunc.mode == 1) {
                            deviceFunc.commonSleepDiyId = sdd.getColdCommonSleepDiyId();
                        } else {
                            deviceFunc.commonSleepDiyId = sdd.getHotCommonSleepDiyId();
                        }
                        // The text is refreshed only after the ids are set; an empty or null list
                        // leaves deviceFunc and the text unchanged.
                        setActionItem();
                    }
                }, MyToast::show);
    }

    /**
     * Three states by item count: 0 turns the header into a "选择设备" prompt with a go arrow and
     * hides the add row; 1 to 3 hides the header and shows the list; 4 or more shows the header
     * with a count, for example 5 gives "已选5台设备", plus a down arrow. The add row shows for 1 or
     * more only when not shared.
     */
    protected void initDeviceListShow() {
        if (recyclerMAdapter1.getItemCount() == 0) {
            llHeadDevice.setVisibility(View.VISIBLE);
            tvDeviceNum.setText("选择设备");
            ivRight.setImageResource(com.elrorel.widget.R.mipmap.common_btn_go_3x);
            llAddDevice.setVisibility(View.GONE);
        } else if (recyclerMAdapter1.getItemCount() < 4) {
            llHeadDevice.setVisibility(View.GONE);
            if (!isShared) {
                llAddDevice.setVisibility(View.VISIBLE);

            }
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            llHeadDevice.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.VISIBLE);
            tvDeviceNum.setText(String.format("已选%d台设备", recyclerMAdapter1.getItemCount()));
            ivRight.setImageResource(com.elrorel.widget.R.mipmap.common_btn_down);
            if (!isShared) {
                llAddDevice.setVisibility(View.VISIBLE);
            }
        }
    }

    public void save() {
        // Nothing is sent without at least one device.
        if (recyclerMAdapter1.getItemCount() == 0) {
            MyToast.show(zz.base.lib.R.string.common_scene_pls_select_device);
            return;
        }

        // Fixed values marking the new scene as a recommended NFC scene of type 5.
        sceneItem.setRecommendType("1");


        sceneItem.sceneName = tvSceneTitle.getText().toString();
        sceneItem.sceneType = 5;

        List<DeviceAction> data = recyclerMAdapter1.getData();

        for (DeviceAction action : data) {
            action.onOff = String.valueOf(deviceFunc.onOff);

            if (deviceFunc.onOff != 0) {
                // Unlike the edit page, a -1 field leaves the action's existing value as it is.
                // Example: temperature -1 keeps whatever action.temperature already held.
                if (deviceFunc.mode != -1) {
                    action.mode = String.valueOf(deviceFunc.mode);
                }

                if (deviceFunc.temperature != -1) {
                    action.temperature = String.valueOf(deviceFunc.temperature);
                }

                if (deviceFunc.windSpeed != -1) {
                    action.windSpeed = String.valueOf(deviceFunc.windSpeed);
                }

                action.specialMode = deviceFunc.getNetAction();

            } else {
                action.mode = null;
                action.temperature = null;
                action.windSpeed = null;
                action.specialMode = "{}";
            }

            action.commonSleepDiyId = deviceFunc.commonSleepDiyId;

        }


        // Both lists get fresh ArrayLists holding the same DeviceAction objects as the adapter.
        sceneItem.deviceActionDtoList = new ArrayList<>();
        sceneItem.deviceActionDtoList.addAll(data);
        sceneItem.deviceActionVoList = new ArrayList<>();
        sceneItem.deviceActionVoList.addAll(data);

        AuxApi.getApi().scenes_add(sceneItem)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(sceneItem -> {
                    // The response's lists are overwritten with the local actions, so the scene
                    // passed to the writer carries the device actions whatever the server
                    // returned.
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(data);
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(data);

                    // The page keeps the response scene, so onActivityResult updates the sceneId
                    // that the server assigned.
                    this.sceneItem = sceneItem;

                    Intent intent = new Intent(NFCScenePage.this.context, NFCWriteActivity.class);
                    intent.putExtra("scene", sceneItem);
                    // Request code 10001 is matched in onActivityResult.
                    NFCScenePage.this.context.startActivityForResult(intent, 10001);

                });
    }

    public void showBottomDialog(String defaultName) {
        // Only the text view changes here; sceneItem.sceneName takes the new name at save time.
        DialogNewUtils.showBottomDialog(context, "场景名称", defaultName, 20, true, (dialog, value) -> {
            tvSceneTitle.setText(value);
            dialog.dismiss();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than OK, is ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            AuxApi.getApi().scenes_update_nfc(sceneItem.sceneId, true)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                        @Override
                        public void onFail(String message) {
                            // After the default failure toast, the writer is reopened with the
                            // same scene, so writing repeats until the update succeeds or the
                            // writer returns without OK.
                            super.onFail(message);
                            Intent intent = new Intent(NFCScenePage.this.context, NFCWriteActivity.class);
                            intent.putExtra("scene", sceneItem);
                            NFCScenePage.this.context.startActivityForResult(intent, 10001);
                        }
                    }))
                    .subscribe(o -> {
                        finish();
                        ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
                    });
        }
    }


    public void showBackDialog(String text) {
        // The OK button dismisses and finishes the page; cancel, back or an outside touch only
        // dismisses.
        dialog = new Dialog(context, R.style.myDialogTheme);
        View mDialogView = LayoutInflater.from(context).inflate(com.elrorel.widget.R.layout.dialog_common_two_btn_no_title, null);

        TextView tvContent = mDialogView.findViewById(com.elrorel.widget.R.id.tv_content);

        tvContent.setText(text);

        TextView btnCancel = mDialogView.findViewById(com.elrorel.widget.R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        TextView btnOk = mDialogView.findViewById(com.elrorel.widget.R.id.btn_ok);
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mDialogView);
        Window win = dialog.getWindow();
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        win.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Asks only when the list is non-empty and the first device's name differs from the
        // literal "空调"; returning true consumes the back press.
        boolean show = macs.size() > 0 && !macs.get(0).deviceName.equals("空调");
        if (show) {
            showBackDialog(getString(zz.base.lib.R.string.common_giveup_edit));
        }

        return show;
    }

    private void showHideEditComponent() {
        if (!isShared) {
            // throttleFirst lets only the first tap in each one-second window reach save, so quick
            // repeat taps do not send several add requests.
            RxView.clicks(titlebar.getRightTV()).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> save());

            llTitle.setOnClickListener(v -> showBottomDialog(tvSceneTitle.getText().toString()));

            llAddDevice.setOnClickListener(v -> addDevice());

            llEditAction.setOnClickListener(v -> {
                // Checks the scene's list rather than macs; the editor needs the scene's devices.
                if (sceneItem.deviceActionVoList == null || sceneItem.deviceActionVoList.size() == 0) {
                    MyToast.show(zz.base.lib.R.string.common_scene_pls_select_device);
                    return;
                }

                // The editor receives the scene as "data" and the current action as "default"; its
                // "data" result replaces deviceFunc, and a null result is ignored.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", sceneItem);
                bundle.putSerializable("default", deviceFunc);
                AuxRouter.toAuxFineActivityForResult(NFCActionAddPage.class, bundle, context).subscribe(data -> {
                    if (data.isOk()) {
                        DeviceFunction item = (DeviceFunction) data.getBundle().get("data");
                        if (item != null) {
                            deviceFunc = item;
                            setActionItem();
                        }
                    }
                });
            });
        } else {
            // Shared mode: edit markers and the add row are hidden, the title and action rows only
            // show a toast, and the save button is hidden.
            ivSceneTitle.setVisibility(View.INVISIBLE);

            llAddDevice.setVisibility(View.GONE);
            findViewById(R.id.tv_function_edit).setVisibility(View.GONE);
            findViewById(R.id.iv_function_edit).setVisibility(View.GONE);

            llTitle.setOnClickListener(v -> {
                MyToast.show(zz.base.lib.R.string.common_scene_shared_not_edit);
            });

            llEditAction.setOnClickListener(v -> {

                MyToast.show(zz.base.lib.R.string.common_scene_shared_not_edit);
            });

            titlebar.getRightTV().setVisibility(View.GONE);
        }
    }
    private void setRecycler() {
        recyclerMAdapter1 = new VRecyclerAdapter<DeviceAction>(R.layout.rv_device_item_nfc_scene) {
            @Override
            protected void convert(AdapterHelper helper, final DeviceAction item, final int position) {

                helper.setText(R.id.info, item.deviceName);
                // When no local device matches the id, the image and offline markers are left
                // unset.
                VDevice device = VDeviceManager.findByDeviceId(item.deviceId);
                helper.setVisible(R.id.tv_prompt, false);
                helper.setEnabled(R.id.clickPane, false);
                helper.getView(R.id.iv_right).setVisibility(View.INVISIBLE);

                if (device != null) {
                    helper.setImageUrl(R.id.img, device.netDevice.getDeviceMainUri());
                    helper.setVisible(R.id.flag, !device.isOnLine());
                    helper.setVisible(R.id.info2, !device.isOnLine());
                }

                // The divider is hidden only under the last row.
                if (position == recyclerMAdapter1.getItemCount() - 1) {
                    helper.setVisible(R.id.line1, false);
                } else {
                    helper.setVisible(R.id.line1, true);
                }

                // Shared rows turn off swipe and enable the click pane only to show the
                // not-editable toast.
                if (isShared) {
                    helper.setSwipeEnable(R.id.swipe_layout, false);
                    helper.setEnabled(R.id.clickPane, true);
                    helper.setOnClickListener(R.id.clickPane, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyToast.show(zz.base.lib.R.string.common_scene_shared_not_edit);
                        }
                    });
                }

                helper.setOnClickListener(R.id.btnDel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the row is bound; setData rebinds the rows
                        // after a delete, so later deletes use fresh positions.
                        deleteDevice(item, position);
                    }
                });

            }
        };

    }

    private void deleteDevice(DeviceAction item, int pos) {
        DialogNewUtils.showCommonDialog(context, "是否确认删除'" + item.deviceName + "'?", () -> {
            // Removes by index from macs, then removes the same object from the scene's list, so
            // the two lists stay in step.
            DeviceAction remove = macs.remove(pos);
            recyclerMAdapter1.setData(macs);
            sceneItem.deviceActionVoList.remove(remove);

            // The action is rebuilt from the remaining devices; with none left, setActionItem
            // clears the text and initDeviceListShow switches to the select prompt.
            deviceFunc = DeviceFunction.getFunctionList(null, sceneItem.nfcSubType, sceneItem.deviceActionVoList);
            if (sceneItem.nfcSubType == 4) {
                setSleepActionItem();
            } else {
                setActionItem();
            }

            initDeviceListShow();

        });
    }


}
