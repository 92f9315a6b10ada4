/*
 * Lists the user's devices in a vertical RecyclerView backed by a multi-type adapter. Each VDevice
 * from DevicesViewModel.deviceLiveData becomes a SingleBean or a MultiDeviceHolder. An empty or
 * null list becomes a single AddDeviceHolder row instead. Tapping a single device opens a control
 * page, and tapping a multi device opens its sub-device list. While the fragment is resumed it
 * also observes didQueryDeviceLiveData, which redraws the existing rows without rebuilding them;
 * that observer is added in onResume and removed in onPause.
 */
package com.elrorel.smarthome.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.MyIntent;
import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.dormelor.utils.ViewUtils;
import com.elrorel.device.VDevice;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.activity.control.heatpump.index.HeatPumpControlFragment;
import com.elrorel.smarthome.activity.main.devicelist.data.AddDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.SingleBean;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.AddDeviceListAdapter;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.MultiDeviceListAdapter;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.MyLinearLayoutManager2;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.SingleListAdapter;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.device.R;
import com.elrorel.smarthome.ui.control.ControlElderFragment;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recyclerm.RecyclerMAdapter;

import zz.base.lib.log.Finelog;

public class ListElderFragment extends BaseAuxFragment {

    public RecyclerView recyclerView;
    public RecyclerMAdapter recyclerViewAdapter;
    private SingleListAdapter singleListAdapter;
    private MultiDeviceListAdapter multiListAdapter;



    @Override
    public int getlayout() {
        return R.layout.elder_device_body;
    }

    @Override
    protected void onFinishedCreate() {
        Finelog.d("onFinishedCreate");
        TextView view = findViewById(R.id.tv_my_device);
        ViewUtils.setStrokeWidth(view, 1.4F);
        // The list built in onChanged mixes SingleBean, MultiDeviceHolder and AddDeviceHolder
        // objects, and the sub-adapters registered here are what render them. A new item type
        // therefore needs its own registration.
        recyclerViewAdapter = new RecyclerMAdapter();
        singleListAdapter = new SingleListAdapter(true);
        multiListAdapter = new MultiDeviceListAdapter(true);

        recyclerViewAdapter.register(singleListAdapter);
        recyclerViewAdapter.register(multiListAdapter);
        recyclerViewAdapter.register(new AddDeviceListAdapter());
        // The isSingle argument is ignored in both handlers; which sub-adapter fired decides where
        // the tap leads.
        singleListAdapter.setActionClick((device, isSingle) -> toControlPage(device));
        multiListAdapter.setActionClick((device, isSingle) -> toSubDeviceListPage(device));
        recyclerView = findViewById(R.id.recyclerview);
        MyLinearLayoutManager2 layoutManager = new MyLinearLayoutManager2(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MarginDecoration(requireContext(), 14));
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The list is rebuilt from scratch and replaced on every emission, so no item state
        // carries over between updates.
        getViewModel(DevicesViewModel.class).deviceLiveData.observe(this, new Observer<List<VDevice>>() {
            @Override
            public void onChanged(List<VDevice> list) {
                Finelog.d("Adapter.setData");
                ArrayList<Object> ll = new ArrayList<>();
                if (list == null || list.isEmpty()) {
                    // A null list is treated the same as an empty one, giving a single row so the
                    // list is never blank.
                    ll.add(new AddDeviceHolder());  // 补位
                } else {
                    for (int i = 0; i < list.size(); i = i + 1) {
                        VDevice v = list.get(i);
                        if (v.isSingle()) {
                            SingleBean bean = new SingleBean();
                            bean.vDevice = v;
                            // recentAdded is set when the device id is in the application's
                            // newDeviceTags. For example, with devices A and B where only B's id
                            // is tagged, the rows are A with false and B with true.
                            if (MyApplication.getInstance().newDeviceTags.contains(v.getDeviceId())) {
                                bean.recentAdded = true;
                            }
                            ll.add(bean);
                        } else {
                            MultiDeviceHolder holder = new MultiDeviceHolder();
                            holder.vDevice = v;
                            if (MyApplication.getInstance().newDeviceTags.contains(v.getDeviceId())) {
                                holder.recentAdded = true;
                            }
                            ll.add(holder);
                        }
                    }
                }
                recyclerViewAdapter.setData(ll);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each call adds a new anonymous observer object, so the matching removal in onPause keeps
        // repeated resumes from piling up duplicate observers.
        registerLiveData();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterLiveData();
    }

    private void registerLiveData() {
        getViewModel(DevicesViewModel.class).didQueryDeviceLiveData.observe(this, new Observer<DidQueryDeviceEvent>() {
            @Override
            public void onChanged(DidQueryDeviceEvent didQueryDeviceEvent) {
                // Only the rows are redrawn; the data list stays as the deviceLiveData observer
                // last set it.
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    private void unRegisterLiveData() {
        getViewModel(DevicesViewModel.class).didQueryDeviceLiveData.removeObservers(this);
    }

    private void toControlPage(VDevice v) {
        // The tap proceeds only when FastClickUtil.fastClick(1000) returns true, checked the same
        // way in toSubDeviceListPage.
        if (!FastClickUtil.fastClick(1000))
            return;

        // Both destinations receive the device mac and type 1. Heat-pump devices route to
        // HeatPumpControlFragment and every other single device routes to ControlElderFragment.
        Bundle bundle = new Bundle();
        bundle.putString("mac", v.getMac());
        bundle.putInt("type", 1);

        if (v.isHumpDevice()) {
            AuxRouter.toAuxActivity(HeatPumpControlFragment.class, bundle);
        } else {
            AuxRouter.toAuxActivity(ControlElderFragment.class, bundle);
        }
    }

    private void toSubDeviceListPage(VDevice v) {
        if (!FastClickUtil.fastClick(1000))
            return;
        // The application's current device is set before the launch, while the bundle carries only
        // the mac.
        MyApplication.getInstance().setCurrDevice(v.getAuxACDevice());
        Bundle bundle = new Bundle();
        bundle.putString("mac", v.getMac());
        MyIntent.buildIntent(SubDeviceControlActivity.class).put(bundle).start();
    }

}
