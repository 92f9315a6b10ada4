/*
 * Single-method callback that receives the id of the device whose delete control was clicked.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene;

public interface DeviceDelete {
    void onDeleteClicked(String deviceId);
}
