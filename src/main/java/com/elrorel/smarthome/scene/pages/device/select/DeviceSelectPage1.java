/*
 * Shows a vertical list of devices a user can pick for a scene, then sends the pick to one of
 * several next steps. onFinishedCreate reads the launch arguments (scene item, mode flags, device
 * ids to leave out) and narrows all known devices to a list of MACs. It resolves those MACs
 * asynchronously through VDeviceManager and hands the resulting SelectVDevice list to the adapter
 * built in onInit, so that adapter must exist before the query's callback runs. Tapping a row
 * either fills an NFC scene with that single device and returns or routes it, or opens
 * PageActionAdd for that device.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.SelectVDevice;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.device.control.PageActionAdd;
import com.elrorel.smarthome.scene.pages.scene.recommend_scene.NFCScenePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * description 设备选择页面
 */
@TitlebarStyle("white")
public class DeviceSelectPage1 extends AuxFineFragment {
    protected RecyclerView recyclerview;
    protected RecyclerAdapter<SelectVDevice> recyclerMAdapter;
    /**
     * Rebuilt from scratch in each callback of the device query and then handed to the adapter as
     * its whole data set.
     */
    protected List<SelectVDevice> vDevices1;
    /**
     * These three flags come from the fragment arguments in onFinishedCreate and decide where a
     * row tap leads and whether excluded devices are dropped.
     */
    protected boolean isRecommend;
    protected boolean isNFC;
    protected boolean isAll;
    /**
     * Read from the arguments first, then forced to true by setMulitDstData when the scene type is
     * 4; when false, non-single devices are left out of the list.
     */
    protected boolean hasMultiDevice;//判读是否有多联机
    /**
     * Maps a device id to the integers parsed from that action's comma-separated dst string,
     * filled only by setMulitDstData.
     */
    protected Map<String, ArrayList<Integer>> mutilSelectMap = new HashMap<>();
    /**
     * Scene being edited; a row tap in NFC mode changes it in place before passing it on.
     */
    protected SceneItem sceneItem;

    @Override
    public int getlayout() {
        return R.layout.device_select_fragment;
    }

    @Override
    protected void onInit() {
        super.onInit();
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        // Each row binds alias, main image and online state from the wrapped VDevice, and attaches
        // its own click handler.
        recyclerMAdapter = new RecyclerAdapter<SelectVDevice>(R.layout.rv_device_item_pane) {
            @Override
            protected void convert(final AdapterHelper helper, final SelectVDevice item, int i) {
                helper.setText(R.id.info, item.vDevice.getAlias());
                helper.setImageUrl(R.id.img, item.vDevice.netDevice.getDeviceMainUri());
                // Offline devices show the info2 and flag views; online devices hide both.
                if (item.vDevice.isOnLine()) {
                    //在线
                    helper.setVisible(R.id.info2, false);
                    helper.setVisible(R.id.flag, false);
                } else {
                    //不在线
                    helper.setVisible(R.id.info2, true);
                    helper.setVisible(R.id.flag, true);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // In a location scene, a device whose userTag is nonzero only gets a toast
                        // and the tap stops here.
                        if (sceneItem.isLocation()) {
                            //共享设备不能使用
                            if (item.vDevice.netDevice.userTag != 0) {
                                MyToast.show(zz.base.lib.R.string.common_scene_place_shared_no_use);
                                return;
                            }
                        }
                        DeviceAction deviceAction = new DeviceAction();
                        deviceAction.deviceId = item.vDevice.netDevice.deviceId;
                        deviceAction.deviceName = item.vDevice.netDevice.alias;
                        // NFC mode replaces both action lists with new lists holding only this
                        // device with onOff "0", so earlier actions in the scene are dropped.
                        if (isNFC) {
                            deviceAction.onOff = "0";
                            sceneItem.deviceActionVoList = new ArrayList<>();
                            sceneItem.deviceActionVoList.add(deviceAction);
                            sceneItem.deviceActionDtoList = new ArrayList<>();
                            sceneItem.deviceActionDtoList.add(deviceAction);

                            // When recommended, the scene goes back to the calling activity under
                            // "data" and this page closes; otherwise the scene opens in
                            // NFCScenePage.
                            if (isRecommend) {
                                Intent intent = new Intent();
                                intent.putExtra("data", sceneItem);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                AuxRouter.toAuxFineActivity(NFCScenePage.class, sceneItem);
                            }
                        } else {
                            // Outside NFC mode the device id, alias, both flags and the scene pass
                            // to PageActionAdd, which is pushed on top of this page.
                            start(PageActionAdd.newInstance(item.vDevice.netDevice.deviceId, item.vDevice.netDevice.alias, isAll, isRecommend, sceneItem));
                        }


                    }
                });
            }
        };
        recyclerview.setAdapter(recyclerMAdapter);
    }


    @Override
    protected void onFinishedCreate() {
        // The arguments bundle is read without a null check, so the caller must always supply it.
        Bundle arguments = getArguments();
        isAll = arguments.getBoolean("isAll");
        isRecommend = arguments.getBoolean("isRecommend");
        isNFC = arguments.getBoolean("isNFC");
        sceneItem = (SceneItem) arguments.getSerializable("data");
        Finelog.i("sceneItem", "sceneItem-getRecommendType="+sceneItem);
        // Must be read before setMulitDstData, which may then override it to true.
        hasMultiDevice = getArguments().getBoolean("hasMultiDevice", false);
        setMulitDstData();
        // Despite the key name, this list holds device ids; they are turned into MACs further
        // down.
        ArrayList<String> macs = arguments.getStringArrayList("macs");
        // A missing list becomes empty, so nothing is excluded.
        macs = macs == null ? new ArrayList<String>() : macs;

        List<String> choosedMacs = new ArrayList<>();
        List<String> macs1 = new ArrayList<>();
        List<String> allMacs = new ArrayList<>();
        // Collects every device MAC except old devices when nfcSubType is 4, range hood devices
        // and hump devices.
        for (VDevice vDevice : VDeviceManager.getAllVDevice()) {
            if (sceneItem != null && sceneItem.nfcSubType == 4 && vDevice.isOldDevice()) {
                continue;
            }
            if (vDevice.isRangeHoodDevice()) {
                continue;
            }
            if(vDevice.isHumpDevice()){
                //过滤隐藏产品
                continue;
            }
            allMacs.add(vDevice.getMac());
        }
        if (sceneItem != null) {
            // Fills the condition header by scene type: 5 is the NFC tap, 2 is repeat rule plus
            // time, 1 is a place. For a place, actionType "1" reads as leaving and any other value
            // as arriving, then address and distance, e.g. arriving, two spaces, then "200米".
            if (sceneItem.sceneType == 5) {
                ((ImageView) findViewById(R.id.iv_condition)).setImageResource(com.elrorel.widget.R.mipmap.scene_device_icon_nfc);
                ((TextView) findViewById(R.id.tv_condition)).setText("手机碰一碰执行");
            } else if (sceneItem.sceneType == 2) {
                ((ImageView) findViewById(R.id.iv_condition)).setImageResource(com.elrorel.widget.R.mipmap.scene_log_icon_time_3x);
                ((TextView) findViewById(R.id.tv_condition)).setText(ScenePageAction.getTimeName(sceneItem.repeatRule) + sceneItem.actionTime);
            } else if (sceneItem.sceneType == 1) {
                ((ImageView) findViewById(R.id.iv_condition)).setImageResource(com.elrorel.widget.R.mipmap.scene_log_icon_palce_3x);
                ((TextView) findViewById(R.id.tv_condition)).setText((TextUtils.equals(sceneItem.actionType, "1") ? "离开" : "到达") + sceneItem.address + "  " + sceneItem.distance + "米");
            }
        }


        // With isAll every filtered MAC is offered. Otherwise MACs of the passed device ids are
        // removed, e.g. allMacs [A,B,C] with one id resolving to B gives [A,C].
        if (isAll) {
            choosedMacs.addAll(allMacs);
        } else {
            for (String str : macs) {
                // Each passed id must resolve to a known device, since its mac is read directly.
                macs1.add(VDeviceManager.findByDeviceId(str).mac);
            }

            for (String str : allMacs) {
                boolean isEzist = false;
                for (String str1 : macs1) {
                    if (TextUtils.equals(str, str1)) {
                        isEzist = true;
                    }
                }
                if (!isEzist) {
                    choosedMacs.add(str);
                }
            }
        }

        //把有效的设备转成有效的装备
        VDeviceManager.getVDevicesByMacs(choosedMacs)
                .subscribe(new Action1<List<VDevice>>() {
                    @Override
                    public void call(List<VDevice> vDevices) {
                        vDevices1 = new ArrayList<>();

                        for (VDevice vDevice : vDevices) {
                        	// Single devices are listed unless isBleNoFarConnect is true; other
                        	// devices are listed only when hasMultiDevice is set. Every entry
                        	// starts unselected.
                        	if (vDevice.isSingle()) {
                        		if (!vDevice.isBleNoFarConnect()) {//不显示无远程连接模块的设备
                                    SelectVDevice selectVDevice = new SelectVDevice(vDevice);
                        		    selectVDevice.isSelect = false;
                        		    vDevices1.add(selectVDevice);
		                        }
                            } else {
                        		if (hasMultiDevice) {
                                SelectVDevice selectVDevice = new SelectVDevice(vDevice);
                     		    selectVDevice.isSelect = false;
                     		    vDevices1.add(selectVDevice);
		                        }
                            }
                        }
                        recyclerMAdapter.setData(vDevices1);
                    }
                });
    }

    /**
     * Only for scene type 4: sets hasMultiDevice and, for each action with a non-empty dst, stores
     * its parsed parts under the device id, e.g. "1,3" becomes [1,3]. Each part must be a plain
     * integer, since Integer.parseInt throws on anything else, spaces included.
     */
    public void setMulitDstData() {
        if (sceneItem != null && sceneItem.sceneType == 4) {//是否是多联的场景数据
            hasMultiDevice = true;
            if (sceneItem.deviceActionVoList != null) {
                for (int i = 0; i < sceneItem.deviceActionVoList.size(); i++) {
                    DeviceAction deviceAction = sceneItem.deviceActionVoList.get(i);
                    if (!TextUtils.isEmpty(deviceAction.getDst())) {
                        String[] dsts = deviceAction.getDst().split(",");
                        ArrayList<Integer> selectDsts = new ArrayList<>();
                        for (String dst : dsts) {
                            selectDsts.add(Integer.parseInt(dst));
                        }
                        mutilSelectMap.put(deviceAction.getDeviceId(), selectDsts);
                    }
                }
            }
        }
    }

}
