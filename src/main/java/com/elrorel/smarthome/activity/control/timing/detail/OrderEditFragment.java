/*
 * Entry point for creating or editing a scheduled task. It reads the task, the existing task list
 * and the device from the fragment arguments and stores them in the shared TimeViewModel. It then
 * loads either the time page for a new task or the detail page for an existing one into
 * main_framelayout. viewModel.mode records the case: 1 for a new task, 2 for an edit.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import android.os.Bundle;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.bean.OrderParams;
import com.beldenix.basemodule.R;

import java.util.ArrayList;
import java.util.Calendar;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class OrderEditFragment extends AuxFineFragment {
    @Override
    public int getlayout() {
        return R.layout.main_framelayout1;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        Bundle arguments = getArguments();
        // Without arguments there is no device to work with, so the page closes at once.
        if (arguments == null) {
            finish();
            return;
        }
        Finelog.d(arguments);
        OrderParams orderParams = (OrderParams) arguments.getSerializable("orderParams");
        ArrayList orderList = (ArrayList) arguments.getSerializable("orderList");
        Finelog.d(orderParams);
        ControlTypeHelper helper = new ControlTypeHelper(arguments);
        VDevice vDevice = helper.getVDevice();
        if (vDevice == null) {
            finish();
            return;
        }
        Finelog.d(vDevice);
        TimeViewModel viewModel = getViewModel(TimeViewModel.class);
        viewModel.vDeviceMutableLiveData.setValue(vDevice);
        viewModel.list.setValue(orderList);
        // A missing orderParams argument is what tells a new task apart from an edit.
        if (orderParams == null) {
            initNewOrder(viewModel, vDevice);
        } else {
            initEditOrder(viewModel, orderParams);
        }
    }

    private void initNewOrder(TimeViewModel viewModel, VDevice vDevice) {
        viewModel.mode = 1;
        OrderParams orderParams = new OrderParams();
        // Only older devices get the id "0"; for other devices the new task's id stays unset.
        if (vDevice.isOldDevice()) {
            orderParams.setId("0");
        }
        orderParams.setRepeatRule("");
        // Defaults for a new task: it is switched off, runs mode 1 at 26 degrees with wind speed
        // 0, and targets the device's address and id.
        orderParams.setDeviceOperate(1);
        orderParams.setMode(1);
        orderParams.setOn(false);
        orderParams.setWindSpeed(0);
        orderParams.setDst(vDevice.address);
        orderParams.setTemperatureSetting(26);
        orderParams.setDeviceId(vDevice.getDeviceId());

        // The trigger time starts at the current hour and minute.
        Calendar instance = Calendar.getInstance();
        orderParams.setHourSetting(instance.get(Calendar.HOUR_OF_DAY));
        orderParams.setMinSetting(instance.get(Calendar.MINUTE));
        viewModel.orderParamsMutableLiveData.setValue(orderParams);
        loadRootFragment(R.id.main_framelayout, new ScheduledTaskTimeDetailPage());
    }

    private void initEditOrder(TimeViewModel viewModel, OrderParams orderParams) {
        viewModel.mode = 2;
        // Every '0' character in the repeat rule becomes '7'; for example, "0,1,2" becomes
        // "7,1,2". This changes the passed object in place and requires repeatRule to be non-null.
        orderParams.repeatRule = orderParams.repeatRule.replace("0", "7");
        viewModel.orderParamsMutableLiveData.setValue(orderParams);
        loadRootFragment(R.id.main_framelayout, new ScheduledTaskDetailPage());
    }
}
