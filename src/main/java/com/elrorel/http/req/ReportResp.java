/*
 * Holds a single connect-fail id string; the getter returns null until the setter is called.
 */
package com.elrorel.http.req;

public class ReportResp {
    private String connectFailId;

    public String getConnectFailId() {
        return connectFailId;
    }

    public void setConnectFailId(String connectFailId) {
        this.connectFailId = connectFailId;
    }
}
