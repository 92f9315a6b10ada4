/*
 * ARouter provider contract for the e-shop. getEShopURLConfig emits the URL configuration as an
 * Observable, and eshopPage opens a given URL. Every other method takes only a Context and opens
 * the page its name gives.
 */
package com.elrorel.rpc;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elrorel.smarthome.bean.EShopURLConfig;

import rx.Observable;

public interface EshopService extends IProvider {

    Observable<EShopURLConfig> getEShopURLConfig();

    void eshopPage(Context context, String url);

    void ucenterPage(Context context);

    void addressPage(Context context);

    void orderListPage(Context context);

    void couponPage(Context context);

    void rightPage(Context context);

    void pointPage(Context context);

    void chatPage(Context context);

    void cartPage(Context context);
}
