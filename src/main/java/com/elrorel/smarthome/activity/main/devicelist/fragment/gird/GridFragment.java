/*
 * Shows devices as a two-column grid fed by DevicesViewModel. Each change to deviceLiveData
 * rebuilds the item list, wrapping every device in a bean by kind and appending one add-device
 * cell at the end. While the fragment is resumed it also watches didQueryDeviceLiveData, which
 * only redraws the current rows. onResume adds that observer and onPause removes it.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.gird;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.activity.main.devicelist.data.AddDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.RangeHoodBean;
import com.elrorel.smarthome.activity.main.devicelist.data.SingleBean;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.device.R;
import com.elrorel.widget.RecycleViewItemDecoration;
import com.elrorel.widget.supert.UiUtil;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recyclerm.RecyclerMAdapter;

import zz.base.lib.log.Finelog;

public class GridFragment extends BaseAuxFragment {
    public RecyclerView recyclerView;
    public RecyclerMAdapter recyclerViewAdapter;
    @Override
    public int getlayout() {
        return R.layout.device_grid_layout;
    }
    @Override
    protected void onFinishedCreate() {
        Finelog.d("ListFragment");
        recyclerViewAdapter = new RecyclerMAdapter();

        // Registers one injector per item kind; AddDeviceGridAdapter, for example, is typed to
        // AddDeviceHolder, the cell appended to every list built below.
        recyclerViewAdapter.register(new SingleGridAdapter());
        recyclerViewAdapter.register(new MultiDeviceGridAdapter());
        recyclerViewAdapter.register(new AddDeviceGridAdapter());

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2);
        // Spacing of 14dp, converted to pixels for the screen density, drawn with the trans color.
        RecycleViewItemDecoration viewItemDecoration = new RecycleViewItemDecoration(UiUtil.dip2px(this.context, 14), R.color.trans);
        recyclerView.addItemDecoration(viewItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);

        // Tied to this fragment from creation, so rebuilds run while it is at least started, and
        // the observer is dropped when it is destroyed.
        mainViewModel.deviceLiveData.observe(this, new Observer<List<VDevice>>() {
            @Override
            public void onChanged(List<VDevice> vDevices) {
                ArrayList ds = new ArrayList();
                for(int i=0;i<vDevices.size();i++){
                    VDevice vDevice = vDevices.get(i);
                    // Range hoods are tested first and skip the single/multi split, so a range
                    // hood that is also single still gets a RangeHoodBean.
                    if(vDevice.isRangeHoodDevice()) {
                        RangeHoodBean rangeHoodBean = new RangeHoodBean();
                        rangeHoodBean.vDevice = vDevice;
                        ds.add(rangeHoodBean);
                        continue;
                    }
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
                // Added after every device, so it is always last; with zero devices the data holds
                // just this cell.
                AddDeviceHolder addDeviceHolder = new AddDeviceHolder();
                ds.add(addDeviceHolder);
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
     * onPause removes all observers this fragment owns on this LiveData, so each resume adds
     * exactly one. LiveData hands its latest value to a newly active observer, so a resume also
     * redraws once if an event was ever posted.
     */
    private void registerLiveData(){
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);
        mainViewModel.didQueryDeviceLiveData.observe(this, new Observer<DidQueryDeviceEvent>() {
            @Override
            public void onChanged(DidQueryDeviceEvent didQueryDeviceEvent) {
                Finelog.d("didQueryDeviceLiveData");
                recyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
    private void unRegisterLiveData(){
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);
        mainViewModel.didQueryDeviceLiveData.removeObservers(this);
    }


}
