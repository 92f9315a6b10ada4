/*
 * Holds a music membership's VIP type as a string.
 */
package com.elrorel.http.req;

public class MusicMember {

    private String vipType;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
