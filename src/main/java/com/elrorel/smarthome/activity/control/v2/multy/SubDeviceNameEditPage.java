/*
 * Lets the user rename the sub-devices of the device whose MAC is in the "mac" argument. Rows come
 * from that device's aliasMap. Tapping a row pushes its SubDevice into onOk, whose subscriber
 * opens a bottom dialog prefilled with the current name. On confirm, a name already in aliasMap is
 * rejected. Otherwise new devices are renamed through the server API and others through the SDK.
 * Each path updates aliasMap, the row object and the list on success.
 */
package com.elrorel.smarthome.activity.control.v2.multy;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.bean.SetAliasOfSubDevice;
import com.elrorel.smarthome.bean.SubDevice;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SubDeviceNameEditPage extends AuxFineFragment {

    private SuperTitlebar titlebar;
    protected RecyclerView recyclerview;
    protected RecyclerAdapter<SubDevice> recyclerMAdapter;
    /**
     * Assigned only after the rows are built, so the log near the start of onFinishedCreate prints
     * null on first creation.
     */
    private ArrayList<SubDevice> list;

    @Override
    public int getlayout() {
        return R.layout.subdevice_name_edit_page;
    }

    /**
     * Row clicks are emitted here. The single subscriber is attached at the end of
     * onFinishedCreate, before any row can be tapped.
     */
    PublishSubject<SubDevice> onOk = PublishSubject.create();

    @Override
    protected void onFinishedCreate() {
        titlebar = findViewById(R.id.titlebar);
        Finelog.d("获得多联机集控数据");
        Finelog.d(list);

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<SubDevice>(R.layout.sub_device_name_edit_item) {
            @Override
            protected void convert(AdapterHelper helper, SubDevice item, int position) {
                helper.setText(R.id.info1, item.name);
                // The listener is set on the whole row and captures that row's SubDevice. A later
                // rename mutates this same object, and notifyDataSetChanged then shows the new
                // name.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        onOk.onNext(item);
                    }
                });
            }
        };
        recyclerview.setAdapter(recyclerMAdapter);
        // The "mac" argument must name a known device; its MAC and image are copied onto every
        // row.
        VDevice vDevice = VDeviceManager.getVDeviceByMac(getArguments().getString("mac"));
        String mac = vDevice.getMac();
        ArrayList<SubDevice> devices = new ArrayList<>();
        // Each alias entry becomes one row, with the key as the sub-device address and the value
        // as its name; for example, entry 3→"Bedroom" yields address 3, name "Bedroom". Row order
        // follows the map's iteration order.
        Set<Map.Entry<Integer, String>> entries = vDevice.auxacDevice.aliasMap.entrySet();
        String img = vDevice.getImg();
        for (Map.Entry<Integer, String> entry : entries) {
            Integer key = entry.getKey();
            String name = entry.getValue();
            SubDevice subDevice = new SubDevice();
            subDevice.address = key;
            subDevice.name = name;
            subDevice.mac = mac;
            subDevice.img = img;
            devices.add(subDevice);
        }
        list = devices;
        recyclerMAdapter.setData(devices);
        onOk.subscribe(new Action1<SubDevice>() {
            @Override
            public void call(SubDevice item) {
                // Offline is judged by isDuoOnline. An offline device gets a toast and no dialog.
                if (!vDevice.isDuoOnline()) {
                    MyToast.show(R.string.common_device_offline_not_edit);
                    return;
                }
                final String oldName = item.name;
                DialogNewUtils.Callback callback = new DialogNewUtils.Callback() {
                    @Override
                    public void onOk(BottomDialog bottomDialog, String myname) {
                        // The duplicate check runs before dismissing, so the dialog stays open and
                        // the user can type a different name.
                        if (vDevice.auxacDevice != null
                                && (vDevice.auxacDevice.aliasMap != null && vDevice.auxacDevice.aliasMap.contains(myname))) {
                            MyToast.show(R.string.common_device_name_already_exists);
                            return;
                        }
                        bottomDialog.dismiss();
                        // New devices are renamed by the server using deviceId, the sub-device
                        // address as "dst", and the new name. Other devices go through the SDK on
                        // the local auxacDevice.
                        if (vDevice.isNewDevice()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("deviceId", vDevice.getDeviceId());
                            map.put("dst", item.address);
                            map.put("name", myname);
                            AuxApi.getApi().updateSubDeviceName(map)
                                    .compose(ComposeHelper.response(null, null))
                                    .subscribe(o -> {
                                        MyToast.show(R.string.common_save_success);
                                        item.name = myname;
                                        vDevice.auxacDevice.aliasMap.put(item.address, myname);
                                        recyclerMAdapter.notifyDataSetChanged();
                                    });
                            return;
                        }
                        // The progress helper shows a dialog during the SDK call. A resultCode of
                        // 0 counts as success; any other code shows a communication error and
                        // leaves all names unchanged.
                        SdkModel.setAliasOfSubDevice(vDevice.auxacDevice, item.address, myname)
                                .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                .subscribe(new Action1<SetAliasOfSubDevice>() {
                                    @Override
                                    public void call(SetAliasOfSubDevice setAliasOfSubDevice) {
                                        Finelog.d(setAliasOfSubDevice);
                                        if (setAliasOfSubDevice.resultCode == 0) {
                                            MyToast.show(R.string.common_save_success);
                                            vDevice.auxacDevice.aliasMap.put(item.address,myname);
                                            bottomDialog.dismiss();
                                            item.name = myname;
                                            recyclerMAdapter.notifyDataSetChanged();
                                        } else {
                                            MyToast.show(R.string.common_account_communication_error);
                                        }
                                    }
                                }, Finelog::e);
                    }
                };
                // The dialog is prefilled with the name captured before editing. The remaining
                // arguments are passed through as given.
                DialogNewUtils.showBottomDialog(context, "子设备名称",
                        oldName, 14, false, callback);
            }
        }, Finelog::e);

    }

}
