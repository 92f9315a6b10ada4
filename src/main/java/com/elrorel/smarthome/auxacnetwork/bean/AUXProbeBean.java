package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * A discovery request: which link types to probe (bit 0 BroadLink Wi-Fi, bit 1 AUX Wi-Fi) and the
 * account it runs for.
 */
public class AUXProbeBean {
    private final String uid;
    private final String token;
    private final int type;

    public AUXProbeBean(String uid, String token, int type) {
        this.uid = uid;
        this.token = token;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }
}
