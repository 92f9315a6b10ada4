/*
 * Groups configuration strings in public fields with no accessors, so any code can read or change
 * them directly; each field starts as null.
 */
package com.elrorel.smarthome.bean;

public class EShopURLConfig {
    public String eshopIndex;
    public String searchUrl;
    public String cart;
    public String orderList;
    public String point;
    public String coupon;
    public String record;
    public String rights;
    public String ucenter;
    public String address;

    public String domain;
    public String authRedirectPage;
    public String productType;
    /**
     * These flag-like names still hold strings, not booleans.
     */
    public String isAuthPage;
    public String ping_list;
    public String isChatPage;
    public String isLoginPage;

}
