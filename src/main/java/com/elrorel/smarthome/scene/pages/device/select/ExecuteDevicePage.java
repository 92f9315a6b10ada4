/*
 * Shows the device actions of a scene as a list and rebuilds that list from a fresh server copy of
 * the scene each time the page becomes visible. The scene arrives as the page's data in
 * onFinishedCreate, which also creates the empty adapter that onSupportVisible later fills. Each
 * fetched scene replaces the stored one, feeds its deviceActionVoList to the adapter, and hands
 * the device ids plus a mac-to-dst map to GroupDeviceService.refreshByDeviceIds. The title bar's
 * right text opens DeviceMutilSelect with the current scene.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.GroupDeviceService;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

@TitlebarStyle("white")
public class ExecuteDevicePage extends AuxFineFragment {
    /**
     * Created empty in onFinishedCreate and filled only by the fetch callback in onSupportVisible.
     */
    private RecyclerAdapter<DeviceAction> recyclerMAdapter;
    /**
     * Starts as the page's passed-in data and is replaced by each fetched copy.
     */
    private SceneItem sceneItem;

    @Override
    public int getlayout() {
        return R.layout.execute_device_page;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // The cast throws if the page data is anything other than a SceneItem or null.
        sceneItem = (SceneItem) getData();

        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);

        titlebar.getRightTV().setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // Passes the scene as held at click time, so after a refetch the fetched copy is
            // handed on.
            AuxRouter.toAuxFineActivity(DeviceMutilSelect.class, sceneItem);
        });

        RecyclerView rv_device = (RecyclerView) findViewById(R.id.rv_device);
        rv_device.setLayoutManager(new LinearLayoutManager(context));

        // Null data means the list stays empty until the fetch callback calls setData.
        RvDeviceAdapter adapter = new RvDeviceAdapter(R.layout.rv_device_item_pane, null);
        recyclerMAdapter = adapter;
        rv_device.setAdapter(recyclerMAdapter);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility event, so the list is rebuilt from the server copy whenever the
        // page comes back to the front.
        AuxApi.getApi().scenes_one(sceneItem.sceneId)
                .compose(ComposeHelper.response(null, null))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem item) {
                        sceneItem = item;
                        recyclerMAdapter.setData(sceneItem.deviceActionVoList);

                        // data gets every action's deviceId in list order, duplicates included;
                        // attachedDataMap maps each suitType 1 action's mac to its dst split on
                        // commas, so "a,b" gives ["a","b"], and a later action with the same mac
                        // overwrites the earlier entry.
                        ArrayList<String> data = new ArrayList<>();
                        Map<String, String[]> attachedDataMap = new HashMap<>();

                        for (DeviceAction deviceAction : sceneItem.deviceActionVoList) {
                            data.add(deviceAction.deviceId);
                            if (deviceAction.suitType == 1) {
                                if (!TextUtils.isEmpty(deviceAction.getDst())) {
                                    String[] devicelist = deviceAction.getDst().split(",");
                                    attachedDataMap.put(deviceAction.getMac(), devicelist);
                                }
                            }
                        }

                        // The service implementation is looked up through the router on each
                        // fetch.
                        GroupDeviceService groupDeviceService = ARouter.getInstance().navigation(GroupDeviceService.class);
                        groupDeviceService.refreshByDeviceIds(sceneItem, data, attachedDataMap);

                    }
                });
    }

    class RvDeviceAdapter extends RecyclerAdapter<DeviceAction> {
        public RvDeviceAdapter(int layoutId, List data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(AdapterHelper helper, DeviceAction data, int posInData) {
            helper.setText(R.id.info, data.deviceName);

            // When VDeviceManager does not find the device, only the name is set for this row.
            VDevice vDevice = VDeviceManager.findByDeviceId(data.deviceId);

            if (vDevice != null) {
                // The two offline markers, info2 and flag, are always shown or hidden together.
                if (!vDevice.isOnLine()) {
                    helper.setVisible(R.id.info2, true);
                    helper.setVisible(R.id.flag, true);
                } else {
                    helper.setVisible(R.id.info2, false);
                    helper.setVisible(R.id.flag, false);
                }

                helper.setImageUrl(R.id.img, vDevice.getImg());
            }
        }
    }

}
