/*
 * Preset power-on record for a device: an id, a dst number, a tsl string, and a status map from
 * property code text to value text, as the sample comment shows.
 */
package com.elrorel.http.req;

import java.util.Map;

public class PresetPowerOnRep {
    /*"deviceId": "string",
  "dst": 0,
  "tsl": "string",
  "status": {'0xB00F': '14300'}
}
*/
    private String deviceId;
    private int dst;
    private String tsl;
    /**
     * Both keys and values are strings, so numeric status values must be parsed; the map is null
     * until set.
     */
    private Map<String, String> status;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public String getTsl() {
        return tsl;
    }

    public void setTsl(String tsl) {
        this.tsl = tsl;
    }

    public Map<String, String> getStatus() {
        return status;
    }

    public void setStatus(Map<String, String> status) {
        this.status = status;
    }
}
