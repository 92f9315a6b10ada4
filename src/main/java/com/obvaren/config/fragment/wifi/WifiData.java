package com.obvaren.config.fragment.wifi;

/**
 * One scanned or connected Wi-Fi network: the first BSSID seen, the bands its access points
 * use, and the supplicant state (its ordinal) when it is the connected one.
 */
public class WifiData {
    private String bssid;
    private boolean has24GHz;
    private boolean has5GHz;
    private int supplicantState;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public boolean isHas24GHz() {
        return has24GHz;
    }

    public void setHas24GHz(boolean has24GHz) {
        this.has24GHz = has24GHz;
    }

    public boolean isHas5GHz() {
        return has5GHz;
    }

    public void setHas5GHz(boolean has5GHz) {
        this.has5GHz = has5GHz;
    }

    public void setSupplicantState(int supplicantState) {
        this.supplicantState = supplicantState;
    }
}
