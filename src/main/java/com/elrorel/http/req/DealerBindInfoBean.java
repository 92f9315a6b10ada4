/*
 * Serializable dealer phone holder; the accessors are getPhone/setPhone while the field is
 * dealerPhone.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class DealerBindInfoBean implements Serializable {

    private String dealerPhone;

    public String getPhone() {
        return dealerPhone;
    }

    public void setPhone(String dealerPhone) {
        this.dealerPhone = dealerPhone;
    }
}
