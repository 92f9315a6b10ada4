package com.quadano.aftersale.dao;

/** CC component of the after-sales service's GetWorkOrderInfo part (its own service path). */
public class AfterSaleApi_GetWorkOrderInfo extends AfterSaleApi {
    @Override
    public String getName() {
        return "AfterSaleApi_GetWorkOrderInfo";
    }
}
