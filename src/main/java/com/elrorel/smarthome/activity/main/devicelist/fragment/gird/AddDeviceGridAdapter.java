/*
 * Binds the add-device grid cell: each bound item's click goes to that holder's toConfigStartPage
 * listener, and init adds no one-time setup for the cell's helper.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.gird;

import com.elrorel.smarthome.activity.main.devicelist.data.AddDeviceHolder;
import com.elrorel.smarthome.device.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class AddDeviceGridAdapter extends AdapterHelperInjector<AddDeviceHolder> {

    @Override
    public int getLayout() {
        return R.layout.device_item_grid_add;
    }

    @Override
    public void onInject(AddDeviceHolder holder, AdapterHelper helper, int i) {
        helper.setOnClickListener(holder.toConfigStartPage);
    }

    @Override
    public void init(AdapterHelper adapterHelper) {

    }
}
