/*
 * Names for components and their actions. Each value equals its field name, and each must match
 * the identical string wherever the same name is registered or called.
 */
package com.elrorel.cc.contant;

/**
 * 全局常量
 */
public class CCContant {
    public static final String AfterSaleApi = "AfterSaleApi";
    public static final String AfterSaleApi_GetWorkOrderInfo = "AfterSaleApi_GetWorkOrderInfo";
    public static final String AfterSaleApi_GetBaseInfo = "AfterSaleApi_GetBaseInfo";
    public static final String AfterSaleApi_GetServiceOrderInfo = "AfterSaleApi_GetServiceOrderInfo";

    public static final String AddressComponent = "AddressComponent";

    public static final String AMapComponent = "AMapComponent";
}
