/*
 * Shows devices as the elder-mode vertical list with 18dp dividers, fed by DevicesViewModel. Each
 * change to deviceLiveData rebuilds the rows as SingleBean or MultiDeviceHolder items with no
 * add-device row, so an empty device list leaves the adapter empty. While resumed it also watches
 * didQueryDeviceLiveData to redraw the current rows. onResume adds that observer and onPause
 * removes it.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.list.eldermode;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.SingleBean;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.MultiDeviceListAdapter;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.MyLinearLayoutManager2;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.SingleListAdapter;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.device.R;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recyclerm.RecyclerMAdapter;

import zz.base.lib.log.Finelog;

public class ListElderFragment extends BaseAuxFragment {
    public RecyclerView recyclerView;
    public RecyclerMAdapter recyclerViewAdapter;
    @Override
    public int getlayout() {
        return R.layout.elder_device_body;
    }
    @Override
    protected void onFinishedCreate() {
        Finelog.d("ListFragment");
        recyclerViewAdapter = new RecyclerMAdapter();
        // Uses the same adapter classes as the standard list but builds them with true. No
        // add-device adapter is registered, which matches the data built below.
        recyclerViewAdapter.register(new SingleListAdapter(true));
        recyclerViewAdapter.register(new MultiDeviceListAdapter(true));
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        RecyclerView.LayoutManager layoutManager = new MyLinearLayoutManager2(this.context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Vertical dividers between rows, drawn with the 18dp list divider drawable instead of the
        // default.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.requireContext(),
                DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.requireContext(),
                R.drawable.divider_list_item_18dp);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Nested scrolling is off, so the list doesn't pass scroll gestures to a parent that
        // coordinates nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);

        // Owned by this fragment from creation; rebuilds happen while it is at least started and
        // stop for good on destroy.
        mainViewModel.deviceLiveData.observe(this, new Observer<List<VDevice>>() {
            @Override
            public void onChanged(List<VDevice> vDevices) {
                ArrayList ds = new ArrayList();
                for(int i=0;i<vDevices.size();i++){
                    VDevice vDevice = vDevices.get(i);

                    if(vDevice.isSingle()) {
                        SingleBean singleBean = new SingleBean();
                        singleBean.vDevice = vDevice;
                        ds.add(singleBean);
                    }else{
                        MultiDeviceHolder multiDeviceHolder = new MultiDeviceHolder();
                        multiDeviceHolder.vDevice = vDevice;
                        ds.add(multiDeviceHolder);
                    }
                }

                // Unlike the other lists, nothing is appended after the devices, so the data holds
                // exactly one item per device.
                recyclerViewAdapter.setData(ds);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        registerLiveData();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterLiveData();
    }

    /**
     * onPause removes every observer this fragment owns on this LiveData, so each resume adds
     * exactly one. LiveData gives a newly active observer its latest value, so a resume redraws
     * once if an event exists.
     */
    private void registerLiveData(){
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);
        mainViewModel.didQueryDeviceLiveData.observe(this, new Observer<DidQueryDeviceEvent>() {
            @Override
            public void onChanged(DidQueryDeviceEvent didQueryDeviceEvent) {
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
    private void unRegisterLiveData(){
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);
        mainViewModel.didQueryDeviceLiveData.removeObservers(this);
    }


}
