package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device;

/**
 * A device, or one sub-unit of a multi-split device, offered by a recommended scene's device
 * picker: its device id, name, address (the sub-unit's address, as text) and whether it is ticked.
 */
public class DeviceSelect {
    private String deviceId;
    private String name;
    private String address;
    private boolean selected;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
