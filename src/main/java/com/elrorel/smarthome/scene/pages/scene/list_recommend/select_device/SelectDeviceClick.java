/*
 * Callback the adapters fire after a row's selected flag has been toggled and the list redrawn.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device;

public interface SelectDeviceClick {
    void onClicked();
}
