package com.elrorel.http.req;

import java.io.Serializable;

/**
 * The result a module reports when its network configuration finishes.
 */
public class ConfigResultRep implements Serializable {

    private String mac;
    private String did;
    private String pk;
    private String passcode;

    public String getMac() {
        return mac;
    }

    public String getDid() {
        return did;
    }

    public String getPk() {
        return pk;
    }

    public String getPasscode() {
        return passcode;
    }
}
