/*
 * Binds the list row used to add a device. Each bind inflates device_item_list_add and sets the
 * holder's own toConfigStartPage as the row's click listener; init does nothing.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.list;

import com.elrorel.smarthome.activity.main.devicelist.data.AddDeviceHolder;
import com.elrorel.smarthome.device.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class AddDeviceListAdapter extends AdapterHelperInjector<AddDeviceHolder> {



    @Override
    public void init(AdapterHelper adapterHelper) {

    }

    @Override
    public void onInject(AddDeviceHolder item, AdapterHelper adapterHelper, int position) {
        adapterHelper.setOnClickListener(item.toConfigStartPage);
    }

    @Override
    public int getLayout() {
        return R.layout.device_item_list_add;
    }
}
