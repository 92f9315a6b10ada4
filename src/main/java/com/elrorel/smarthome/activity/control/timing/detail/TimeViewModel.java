/*
 * Holds the state shared by the timer pages: the order being edited, its device, the device's
 * existing orders, the add or edit mode and the change flag. Both checks report a clash when a
 * listed order has the same hour, minute and repeat rule text. With no list, both return false.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.bean.OrderParams;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

public class TimeViewModel extends ViewModel {
    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;

    public MutableLiveData<OrderParams> orderParamsMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<VDevice> vDeviceMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<OrderParams>> list = new MutableLiveData<>();
    public int mode;
    public MutableLiveData<Boolean> change = new MutableLiveData<>();


    /**
     * 时间去重 检查
     */
    public boolean checkTimeAdd(OrderParams orderParams) {
        // Returns true if any listed order matches; the loop keeps running after a match.
        ArrayList<OrderParams> value = list.getValue();
        boolean has = false;
        Finelog.d(orderParams);
        Finelog.d(value);
        if (value == null) return false;
        for (OrderParams params : value) {
            if (params.getHourSetting() == orderParams.getHourSetting() &&
                    params.getMinSetting() == orderParams.getMinSetting() &&
                    params.getRepeatRuleString().equals(orderParams.getRepeatRuleString())) {
                has = true;
            }
        }
        return has;
    }

    /**
     * 时间去重 检查
     */
    public boolean checkTimeUpdate(OrderParams orderParams,OrderParams original) {
        // Uses the same test as checkTimeAdd but skips the entry whose id equals the edited
        // order's, so an order never clashes with itself. orderParams.id must not be null, and
        // original is only logged.
        ArrayList<OrderParams> value = list.getValue();
        boolean has = false;
        Finelog.d(original);
        if (value == null) return false;
        for (OrderParams params : value) {
            if(orderParams.id.equals(params.id))continue;
            if (params.getHourSetting() == orderParams.getHourSetting() &&
                    params.getMinSetting() == orderParams.getMinSetting() &&
                    params.getRepeatRuleString().equals(orderParams.getRepeatRuleString())) {
                has = true;
            }
        }
        return has;
    }
}
