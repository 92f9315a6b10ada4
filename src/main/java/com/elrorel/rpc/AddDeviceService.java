/*
 * ARouter provider contract whose single method opens the QR scanning page.
 */
package com.elrorel.rpc;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AddDeviceService extends IProvider {

    void goScanQrPage();
}
