/*
 * Lets the user tick several devices for a scene and then returns, hands on or saves that choice.
 * Each `SelectVDevice.isSelect` flag in the adapter holds the choice. When `hasMultiDevice` is
 * set, a multi-unit device is not toggled directly. A tap opens a group-selection service instead,
 * and its answer arrives as a sticky `SelectGroupDeviceEvent` that fills `mutilSelectMap` and
 * marks the row. The footer toggles every row at once and fills or clears that map for multi-unit
 * devices. On confirm, the selected rows become `DeviceAction`s. A recommend flow returns them as
 * an activity result, an NFC flow passes them to `NFCScenePage`, and otherwise `saveScene` updates
 * the existing scene or creates a named new one.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.device.SelectVDevice;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.UpdateDeviceEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.location.MylocationHelp;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.GroupDeviceService;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneCentralItem;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.http.SceneCentralUpdateAction;
import com.elrorel.smarthome.scene.pages.scene.event.SelectGroupDeviceEvent;
import com.elrorel.smarthome.scene.pages.scene.recommend_scene.NFCScenePage;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class DeviceMutilSelect extends DeviceSelectPage1 {


    /**
     * Created in `onFinishedCreate` and filled by `saveScene`, so saving depends on that method
     * having run first.
     */
    private SceneCentralItem sceneCentralItem;
    /**
     * Rebuilt on every `saveScene` call; the name dialog's callback reads the list built just
     * before the dialog opened.
     */
    private List<String> deviceIdList;

    /**
     * Starts true so that the AND loop at the end of `onFinishedCreate` yields true only when
     * every row is selected, and stays true for an empty list.
     */
    boolean allSelect = true;

    /**
     * The flag is stored in the fragment arguments under "hasMultiDevice".
     */
    public static DeviceMutilSelect newInstance(boolean hasMultiDevice) {

        Bundle args = new Bundle();
        args.putBoolean("hasMultiDevice", hasMultiDevice);
        DeviceMutilSelect fragment = new DeviceMutilSelect();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Assigned after `super.onInit()` and attached at the end of this method, so rows use the
        // layout that has the `iv_select` tick icon.
        recyclerMAdapter = new RecyclerAdapter<SelectVDevice>(R.layout.rv_device_item_pane_mutil) {
            @Override
            protected void convert(AdapterHelper helper, final SelectVDevice item, final int position) {

                helper.setText(R.id.info, item.vDevice.netDevice.getAlias());
                helper.setImageUrl(R.id.img, (item.vDevice).netDevice.getDeviceMainUri());
                if (item.vDevice.isOnLine()) {
                    helper.setVisible(R.id.info2, false);
                    helper.setVisible(R.id.flag, false);
                } else {
                    helper.setVisible(R.id.info2, true);
                    helper.setVisible(R.id.flag, true);
                }
                helper.setImageResource(R.id.iv_select, item.isSelect ? com.elrorel.widget.R.mipmap.common_btn_selected : com.elrorel.widget.R.mipmap.common_btn_unselected);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        Finelog.e("recommendType-test", "hasMultiDevice-2=" + hasMultiDevice);
                        // In multi-device mode only single-unit rows toggle here. A multi-unit row
                        // opens group selection with its MAC and the sub-selection already stored
                        // for its device id, which is null if none is stored. Its tick changes
                        // later in `onMessageStickyEvent`.
                        if (hasMultiDevice) {

                            if (item.vDevice.isSingle())//所有单联
                            {
                                // Flips the flag, redraws only this row, then recomputes the
                                // all-select icon.
                                item.isSelect = !item.isSelect;
                                recyclerMAdapter.notifyItemChanged(position);
                                changeAllSelect();
                            } else//所有多联
                            {
                                ARouter.getInstance().navigation(GroupDeviceService.class).onSelectGroup(item.vDevice.getMac(),
                                        mutilSelectMap.get(item.vDevice.getDeviceId()));
                            }

                        } else {
                            item.isSelect = !item.isSelect;
                            recyclerMAdapter.notifyItemChanged(position);
                            changeAllSelect();
                        }
                    }
                });

            }
        };

        recyclerview.setAdapter(recyclerMAdapter);
    }


    @Override
    protected void onFinishedCreate() {

        super.onFinishedCreate();

        if (sceneItem != null && sceneItem.sceneType == 5) {
            findViewById(R.id.ll_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_view).setVisibility(View.GONE);
        }

        SuperTitlebar titlebar = findViewById(R.id.titlebar);

        titlebar.setRightString("确定");
        titlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Only the device id and alias are copied into each action, in adapter order.
                List<DeviceAction> actionVoList = new ArrayList<>();
                for (SelectVDevice selectVDevice : recyclerMAdapter.getData()) {
                    if (selectVDevice.isSelect) {
                        DeviceAction action = new DeviceAction();
                        action.deviceId = selectVDevice.vDevice.getDeviceId();
                        action.deviceName = selectVDevice.vDevice.getAlias();
                        actionVoList.add(action);
                    }
                }
                if (actionVoList.size() == 0) {
                    MyToast.show(zz.base.lib.R.string.common_scene_pls_select_device);
                    return;
                }
                // The branches are tried in order: recommend, then NFC, then save. Both early
                // branches replace `sceneItem`'s action list, so `sceneItem` must be non-null in
                // those modes.
                if (isRecommend) {
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(actionVoList);
                    Intent intent = new Intent();
                    intent.putExtra("data", sceneItem);
                    // Hands the updated scene back to the calling activity under "data" with
                    // RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }
                if (isNFC) {
                    Bundle bundle = new Bundle();
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(actionVoList);
                    bundle.putSerializable("data", sceneItem);
                    AuxRouter.toAuxFineActivity(NFCScenePage.class, bundle);
                    finish();
                    return;
                }
                // `saveScene` recomputes the selected ids from the adapter rather than reusing
                // `actionVoList`.
                saveScene();

            }
        });

        sceneCentralItem = new SceneCentralItem();
        // Pre-ticks every row whose device id matches an existing action of the scene. The loop
        // skips null rows and compares ids with `TextUtils.equals`, so null ids are handled.
        if (sceneItem != null && sceneItem.deviceActionVoList != null) {
            List<SelectVDevice> selectVDevices = recyclerMAdapter.getData();
            for (SelectVDevice device : selectVDevices) {
                if (device == null) {
                    continue;
                }
                for (DeviceAction action : sceneItem.deviceActionVoList) {
                    if (action != null && TextUtils.equals(action.deviceId, device.vDevice.getDeviceId())) {
                        device.isSelect = true;
                    }
                }
            }
            recyclerMAdapter.setData(selectVDevices);
        }
        View view = findViewById(R.id.ll_bottom);
        view.setVisibility(View.VISIBLE);
        // Footer toggle. If all rows start selected, `allSelect` is already true, so the first tap
        // deselects everything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                allSelect = !allSelect;
                List<SelectVDevice> selectVDevices = recyclerMAdapter.getData();
                VDevice vDevice;
                for (SelectVDevice device : selectVDevices) {
                    device.isSelect = allSelect;
                    vDevice = device.vDevice;
                    // For multi-unit devices in multi-device mode, the stored sub-selection
                    // follows the new state: all sub-units are stored when selecting, and the
                    // entry is dropped when deselecting.
                    if (!vDevice.isSingle())//多联
                    {
                        if (hasMultiDevice) {
                            if (allSelect) {
                                getAllSubByMutiDevice(true, vDevice.getMac());
                            } else {
                                getAllSubByMutiDevice(false, vDevice.getMac());
                            }
                        }
                    }
                }
                // A full refresh is used because every row's flag may have changed.
                recyclerMAdapter.notifyDataSetChanged();
                findViewById(R.id.iv_all_select).setSelected(allSelect);
            }
        });
        // For three rows with one unselected, `allSelect` becomes false, so the icon starts
        // unselected.
        for (SelectVDevice device : recyclerMAdapter.getData()) {
            allSelect = allSelect && device.isSelect;
        }
        findViewById(R.id.iv_all_select).setSelected(allSelect);
    }

    /**
     * Sets the all-select icon from the rows and stops at the first unselected row. It changes
     * only the icon view.
     */
    private void changeAllSelect() {
        for (SelectVDevice device : recyclerMAdapter.getData()) {
            if (!device.isSelect) {
                findViewById(R.id.iv_all_select).setSelected(false);
                return;
            }
        }
        findViewById(R.id.iv_all_select).setSelected(true);
    }

    /**
     * Returns true when the ticked devices differ from `sceneItem.deviceActionVoList`, either by
     * count or by any ticked id missing from the actions. Saved actions {A,B} with ticks {A,C}
     * have equal counts, but C has no match, so the result is true. It expects `sceneItem` and its
     * action list to be non-null.
     */
    private boolean checkDeviceChange() {

        List<SelectVDevice> selectVDevices = recyclerMAdapter.getData();

        List<SelectVDevice> selectedDevices = new ArrayList<>();

        for (SelectVDevice selectVDevice : selectVDevices) {
            if (selectVDevice.isSelect) {
                selectedDevices.add(selectVDevice);
            }
        }

        if (selectedDevices.size() != sceneItem.deviceActionVoList.size()) {
            return true;
        }

        OUTER:
        for (SelectVDevice selectedDevice : selectedDevices) {
            for (DeviceAction deviceAction : sceneItem.deviceActionVoList) {
                if (selectedDevice.vDevice.getDeviceId().equals(deviceAction.getDeviceId())) {
                    // A match moves on to the next selected device; falling out of the inner loop
                    // means no match was found.
                    continue OUTER;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Builds the id list, then either updates the existing scene (when `sceneItem` is set) or asks
     * for a name and creates a new scene.
     */
    private void saveScene() {
        deviceIdList = new ArrayList<>();

        for (SelectVDevice selectVDevice : recyclerMAdapter.getData()) {
            if (selectVDevice.isSelect) {
                deviceIdList.add(selectVDevice.vDevice.getDeviceId());
            }
        }
        if (deviceIdList.size() == 0) {
            MyToast.show(zz.base.lib.R.string.common_scene_pls_select_device);
            return;
        }

        if (sceneItem != null) {
            sceneCentralItem.sceneName = sceneItem.sceneName;
            sceneCentralItem.homePageFlag = false;
            sceneCentralItem.deviceList = new ArrayList<>();
            sceneCentralItem.deviceList.addAll(deviceIdList);
            // Group sub-selections are attached only in multi-device mode and only when at least
            // one exists; the field refers to the same map object, not a copy.
            if(mutilSelectMap.size()>0&&hasMultiDevice) {
                sceneCentralItem.dstMap = mutilSelectMap;
            }

            // `UpdateDeviceEvent` is posted only when the device set actually changed from the
            // saved scene.
            if (checkDeviceChange()) {
                FineEventBus.post(new UpdateDeviceEvent());
            }

            // The scene id and the filled item go to `SceneCentralUpdateAction` through the
            // postcard map. The page closes only when the arrival reports true; otherwise it stays
            // open.
            Map map = new HashMap(2);
            map.put("sceneId", sceneItem.sceneId);
            map.put("sceneCentralItem", sceneCentralItem);
            Postcard.build(context)
                    .withMap(map)
                    .doNext(new SceneCentralUpdateAction())
                    .send(new BoolArrival() {
                        @Override
                        public void onArrival(Postcard postcard, Boolean aBoolean) {

                            if (aBoolean) {
                                finish();
                            }

                        }
                    });


        } else {
            // Pre-fills the name dialog with the "name" argument, or an empty string when it is
            // absent.
            String name = getArguments().getString("name");

            DialogNewUtils.showBottomDialog(context, "场景名称", name == null ? "" : name, 20, true, new DialogNewUtils.Callback() {
                @Override
                public void onOk(BottomDialog dialog, String content) {
                    sceneCentralItem.sceneName = content;
                    sceneCentralItem.homePageFlag = false;
                    sceneCentralItem.deviceList = new ArrayList<>();
                    sceneCentralItem.deviceList.addAll(deviceIdList);
                    if(mutilSelectMap.size()>0&&hasMultiDevice) {
                        sceneCentralItem.dstMap = mutilSelectMap;
                    }
                    // The progress dialog and failure toast come from the compose helper. On
                    // success, a location scene triggers a location refresh, the item is flagged
                    // as just created, and group control is started with a callback that finishes
                    // the activity.
                    AuxApi.getApi().scenes_central_add(sceneCentralItem)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                            .subscribe(new Action1<SceneItem>() {
                                @Override
                                public void call(SceneItem item) {
                                    if (item.isLocation()) {
                                        MylocationHelp.sendBroadcastRefresh();
                                    }

                                    MyToast.show(zz.base.lib.R.string.common_save_success);

                                    item.justCreated = true;

                                    ARouter.getInstance().navigation(GroupDeviceService.class).startGroupControl(item,()-> context.finish());

                                }
                            });

                    // Closes the dialog immediately after subscribing, without waiting for the
                    // request to finish.
                    dialog.dismiss();
                }

            });
        }

    }


    /**
     * Being sticky, an event posted before this page registered is still delivered, on the main
     * thread. A null or empty `dsts` drops the device's entry and unticks its row; otherwise it
     * stores the list and ticks the row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageStickyEvent(SelectGroupDeviceEvent event) {

        Finelog.d("SelectGroupDeviceEvent=" + event);
        // Guards against delivery before the adapter or its data exist.
        if (recyclerMAdapter == null) {
            return;
        }
        List<SelectVDevice> vDevices = recyclerMAdapter.getData();

        if (vDevices == null) {
            return;
        }

        String did = event.getDid();
        ArrayList<Integer> dsts = event.getDsts();

        if (dsts == null||dsts.size()==0) {
           mutilSelectMap.remove(did);
        }else {
            mutilSelectMap.put(did,dsts);
        }

        // Only the first row whose device id matches is updated and redrawn.
        for (int i = 0; i < vDevices.size(); i++) {
            SelectVDevice selectVDevice = vDevices.get(i);
            if (selectVDevice.vDevice.getDeviceId().equals(did)) {
                if (dsts == null||dsts.size()==0) {
                    selectVDevice.isSelect = false;
                } else {
                    selectVDevice.isSelect = true;
                }
                recyclerMAdapter.notifyItemChanged(i);
                break;
            }
        }


    }

    /**
     * Deselecting removes the entry keyed by the device id, and selecting stores it under the device id.
     */
    private void getAllSubByMutiDevice(boolean isSelect,String mac)
    {
        // If no device has this MAC, nothing changes on either path.
        VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
        if(!isSelect)
        {
            if(vDevice!=null) {
                mutilSelectMap.remove(vDevice.getDeviceId());
            }
            return;
        }
        // Selecting stores every key of the device's `aliasMap` as its sub-units; keys {1,2,3}
        // give [1,2,3]. If the device or its alias map is null, any existing entry is left as it
        // was.
        if(vDevice!=null&&vDevice.auxacDevice!= null&&vDevice.auxacDevice.aliasMap!=null) {
            Set<Map.Entry<Integer, String>> maps = vDevice.auxacDevice.aliasMap.entrySet();
            ArrayList<Integer> selectDsts = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : maps) {
                selectDsts.add(entry.getKey());
            }
            mutilSelectMap.put(vDevice.getDeviceId(), selectDsts);
        }
    }
}
