/*
 * Lists the devices named by a "macs" argument so the user can pick one to add an action to a
 * scene. The list loads asynchronously in `onFinishedCreate`. A tap opens `PageActionAdd` for that
 * device with the scene from the "sceneItem" argument. In a location scene, a device with a
 * non-zero `userTag` is refused with a toast instead.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.pages.page.AuxRecyclerFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.device.control.PageActionAdd;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

@TitlebarStyle("blue")
public class DeviceSelectPage extends AuxRecyclerFragment {


    /**
     * Read from the arguments in `onFinishedCreate`; the row click handler dereferences it, so the
     * argument must be supplied.
     */
    private SceneItem sceneItem;
    private RecyclerAdapter<VDevice> recyclerMAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        superTitlebar.setTitle("选择设备");
        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<VDevice>(R.layout.rv_device_item_pane) {
            @Override
            protected void convert(AdapterHelper helper, final VDevice item, final int position) {
                helper.setText(R.id.info, item.getAlias());
                helper.setImageUrl(R.id.img, item.netDevice.getDeviceMainUri());
                // Offline devices show both the `info2` text and the flag; online devices hide
                // both.
                if (item.isOnLine()) {
                    helper.setVisible(R.id.info2, false);
                    helper.setVisible(R.id.flag, false);
                } else {
                    helper.setVisible(R.id.info2, true);
                    helper.setVisible(R.id.flag, true);
                }

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // Location scenes reject devices whose `netDevice.userTag` is non-zero and
                        // stay on this page.
                        if(sceneItem.isLocation() && item.netDevice.userTag!=0){
                            MyToast.show(zz.base.lib.R.string.common_scene_place_shared_no_use);
                            return;
                        }
                        start(PageActionAdd.newInstance(item.netDevice.deviceId,
                                item.netDevice.alias,
                                true,
                                false,
                                sceneItem));
                    }
                });
            }
        };
        recyclerview.setAdapter(recyclerMAdapter);
    }

    @Override
    protected void onFinishedCreate() {
        final Bundle arguments = getArguments();
        // Reads the MAC list and scene from the arguments under "macs" and "sceneItem".
        ArrayList<String> macs = arguments.getStringArrayList("macs");
        sceneItem = (SceneItem) arguments.getSerializable("sceneItem");
        // The adapter data is replaced with whatever list the device lookup emits, so rows appear
        // only after it delivers.
        VDeviceManager.getVDevicesByMacs(macs).subscribe(new Action1<List<VDevice>>() {
            @Override
            public void call(List<VDevice> vDevices) {
                recyclerMAdapter.setData(vDevices);
            }
        });
    }
}
