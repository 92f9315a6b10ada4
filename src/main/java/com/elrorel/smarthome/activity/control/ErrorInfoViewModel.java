package com.elrorel.smarthome.activity.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fault page's state (ErrorInfoFragment): the device is found by the mac in argument "data";
 * its fault is looked up in the cloud, a filter that needs washing is listed apart, and the
 * "already washed" action clears it in the cloud. A device that is not known shows the alias and
 * fault given in "devAlias" / "fault".
 */
public class ErrorInfoViewModel extends BaseViewModel {
    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<ErrorBean>> errorListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<ErrorBean>> filterListLiveData = new MutableLiveData<>();

    private VDevice vDevice;

    /** Reads the arguments; false when they name neither a known device nor an alias. */
    public boolean initData(Bundle arguments) {
        if (arguments == null) {
            return false;
        }
        vDevice = VDeviceManager.getVDeviceByMac(arguments.getString("data"));
        if (vDevice == null) {
            String devAlias = arguments.getString("devAlias");
            if (TextUtils.isEmpty(devAlias)) {
                return false;
            }
            titleLiveData.setValue(devAlias);
            List<ErrorBean> errors = new ArrayList<>();
            String fault = arguments.getString("fault");
            if (!TextUtils.isEmpty(fault)) {
                errors.add(new ErrorBean(fault));
            }
            errorListLiveData.setValue(errors);
            filterListLiveData.setValue(new ArrayList<>());
            return true;
        }
        titleLiveData.setValue(vDevice.getAlias());
        return vDevice.getAuxACDevice() != null;
    }

    /**
     * Lists the device's fault (its label from the cloud: type 1 for a hanging unit, 2 another
     * single unit, 3 a multi-split unit) and, for new devices, a filter that needs washing.
     */
    public void requestFaultDetail(Fragment owner) {
        if (vDevice == null || vDevice.getAuxACDevice() == null) {
            return;
        }
        List<ErrorBean> filters = new ArrayList<>();
        if (vDevice.isNewDevice() && vDevice.isWash()) {
            filters.add(new ErrorBean("需要清洗滤网"));
        }
        filterListLiveData.setValue(filters);
        errorListLiveData.setValue(new ArrayList<>());
        if (vDevice.isBreakdown()) {
            int type = vDevice.isSingle() ? (vDevice.isGuaDevice() ? 1 : 2) : 3;
            AuxApi.getApi().getFaultDetail(type, vDevice.getModuleProtectFault(), vDevice.getFaultCode())
                    .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                    .subscribe(it -> {
                        ErrorBean bean = new ErrorBean();
                        bean.setFaultReason(it.getFaultLabel());
                        bean.setMac(vDevice.getMac());
                        List<ErrorBean> errors = new ArrayList<>();
                        errors.add(bean);
                        errorListLiveData.setValue(errors);
                    });
        }
    }

    /** Tells the cloud the filter was washed (by sub-unit address for multi-split units). */
    public void cleanAirFilter(Fragment owner) {
        if (vDevice == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", vDevice.getDeviceId());
        boolean single = vDevice.isSingle();
        if (!single) {
            params.put("dst", vDevice.address);
        }
        (single ? AuxApi.getApi().cleanAirFilter(params) : AuxApi.getApi().multiCleanAirFilter(params))
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(it -> {
                    if (!single && vDevice.getAuxACDevice() != null) {
                        vDevice.getAuxACDevice().filterCleanMap.remove(vDevice.address);
                    }
                    Activity activity = owner == null ? null : owner.getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK, new Intent());
                    }
                    filterListLiveData.setValue(new ArrayList<>());
                });
    }
}
