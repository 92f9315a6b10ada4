package com.quadano.aftersale.dao;

/** CC component of the after-sales service's GetBaseInfo part (its own service path). */
public class AfterSaleApi_GetBaseInfo extends AfterSaleApi {
    @Override
    public String getName() {
        return "AfterSaleApi_GetBaseInfo";
    }
}
