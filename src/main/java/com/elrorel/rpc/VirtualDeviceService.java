/*
 * ARouter provider contract that opens the virtual device page and supplies its VDevice data.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.device.VDevice;

public interface VirtualDeviceService extends IProvider {

    void goVirtualDevicePage();

    VDevice provideVirtualDeviceData();
}
