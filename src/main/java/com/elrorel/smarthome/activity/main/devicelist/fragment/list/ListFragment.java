/*
 * Shows devices as a vertical list with 18dp dividers, fed by DevicesViewModel. Each change to
 * deviceLiveData rebuilds the rows, wrapping each device as a SingleBean or MultiDeviceHolder and
 * appending one add-device row last. While resumed it also watches didQueryDeviceLiveData and only
 * redraws the current rows. onResume adds that observer and onPause removes it.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.list;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.activity.main.devicelist.data.AddDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder;
import com.elrorel.smarthome.activity.main.devicelist.data.SingleBean;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.device.R;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recyclerm.RecyclerMAdapter;

import zz.base.lib.log.Finelog;

public class ListFragment extends BaseAuxFragment {
    public RecyclerView recyclerView;
    public RecyclerMAdapter recyclerViewAdapter;
    @Override
    public int getlayout() {
        return R.layout.device_body;
    }
    @Override
    protected void onFinishedCreate() {
        Finelog.d("ListFragment");
        recyclerViewAdapter = new RecyclerMAdapter();
        // Both device adapters get false here; the elder list builds the same classes with true.
        recyclerViewAdapter.register(new SingleListAdapter(false));
        recyclerViewAdapter.register(new MultiDeviceListAdapter(false));
        recyclerViewAdapter.register(new AddDeviceListAdapter());
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        RecyclerView.LayoutManager layoutManager = new MyLinearLayoutManager2(this.context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Vertical dividers between rows, with the default divider swapped for the 18dp list
        // divider drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.requireContext(),
                DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.requireContext(),
                R.drawable.divider_list_item_18dp);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Turns off nested scrolling so the list doesn't feed scroll gestures to a parent that
        // coordinates nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        DevicesViewModel mainViewModel = getViewModel(DevicesViewModel.class);

        // Tied to this fragment from creation; rebuilds run while it is at least started, and the
        // observer is removed on destroy.
        mainViewModel.deviceLiveData.observe(this, new Observer<List<VDevice>>() {
            @Override
            public void onChanged(List<VDevice> vDevices) {
                ArrayList ds = new ArrayList();
                for(int i=0;i<vDevices.size();i++){
                    VDevice vDevice = vDevices.get(i);
                    // Unlike the grid, there is no range hood branch here: every device becomes
                    // either a SingleBean or a MultiDeviceHolder.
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
                // Always the last row; an empty device list yields only this row.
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
     * Each resume adds one observer and onPause clears all observers this fragment owns on this
     * LiveData, so they never pile up. A newly active observer gets the latest value, so a resume
     * redraws once if an event exists.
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
