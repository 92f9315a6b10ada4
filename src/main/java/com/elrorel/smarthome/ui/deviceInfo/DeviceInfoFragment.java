/*
 * A fragment built on AuxFineFragment that keeps a VDevice for subclasses and reports layout
 * resource 0.
 */
package com.elrorel.smarthome.ui.deviceInfo;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineFragment;

/**
 * 设备信息
 */
public class DeviceInfoFragment extends AuxFineFragment {

    protected VDevice vDevice;

    @Override
    public int getlayout() { //获取布局文件
        return 0;
    }

    protected void toDeviceTransferPage(){
    }

}
