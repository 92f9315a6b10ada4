package com.quadano.aftersale.dao;

/** CC component of the after-sales service's GetServiceOrderInfo part (its own service path). */
public class AfterSaleApi_GetServiceOrderInfo extends AfterSaleApi {
    @Override
    public String getName() {
        return "AfterSaleApi_GetServiceOrderInfo";
    }
}
