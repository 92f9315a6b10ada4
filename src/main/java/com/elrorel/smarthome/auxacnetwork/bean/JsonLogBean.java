/*
 * Holds a session key and two lists of raw log entries, one for BLE communication and one for LAN
 * communication. The list accessors keep the fields' snake case names, so mapping by field and
 * mapping by getter give the same property names.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import java.util.List;

public class JsonLogBean {

    private String sessKey;
    private List<RawDataBean> ble_communication_logs;
    private List<RawDataBean> lan_communication_logs;

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean.
     */
    public List<RawDataBean> getBle_communication_logs() {
        return ble_communication_logs;
    }

    public void setBle_communication_logs(List<RawDataBean> ble_communication_logs) {
        this.ble_communication_logs = ble_communication_logs;
    }

    public List<RawDataBean> getLan_communication_logs() {
        return lan_communication_logs;
    }

    public void setLan_communication_logs(List<RawDataBean> lan_communication_logs) {
        this.lan_communication_logs = lan_communication_logs;
    }

    public String getSessKey() {
        return sessKey;
    }

    public void setSessKey(String sessKey) {
        this.sessKey = sessKey;
    }

}
