/*
 * A LitePal-persisted, serializable record that maps a device type to an instruction string and a
 * model.
 */
package com.elrorel.http.req;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DeviceEleUrlBean extends LitePalSupport implements Serializable {
    /**
     * The unique column constraint means the database rejects a second row with the same
     * deviceType instead of storing a duplicate.
     */
    @Column(unique = true)
    private String deviceType;

    private String instruction;

    private String model;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
