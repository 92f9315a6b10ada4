/*
 * Wraps a single device entry, reusing the nested device bean type from the push settings detail
 * model; the field is null until set.
 */
package com.elrorel.http.req;

public class PushMsgSettingDeviceData {

    private PushMsgSettingDetailData.PushDeviceListBean device;

    public PushMsgSettingDetailData.PushDeviceListBean getDevice() {
        return device;
    }

    public void setDevice(PushMsgSettingDetailData.PushDeviceListBean device) {
        this.device = device;
    }
}
