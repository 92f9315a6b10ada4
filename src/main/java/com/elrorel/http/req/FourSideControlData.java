package com.elrorel.http.req;

import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A four-side swing control of a central AC unit: the unit, the up/down setting, whether all sides move together, and each side's swing.
 */
public class FourSideControlData implements Serializable {

    private String deviceId;
    private int dst;
    private int upDown;
    private int unifiedControl;
    private List<AUXTlvDataInfo.FourSwingArrBean> swingArr;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setUnifiedControl(int unifiedControl) {
        this.unifiedControl = unifiedControl;
    }

    public void setSwingArr(List<AUXTlvDataInfo.FourSwingArrBean> swingArr) {
        this.swingArr = swingArr;
    }
}
