/*
 * Opens the shop's web pages through the "/eshop/webpage" route and supplies the shop URL config.
 * Each account page asks PassportService.interceptorPhone for a login result, and only on true
 * fetches the config. It then navigates with the target URL from UrlAdapter, percent-encoded into
 * a "&url=" suffix. The emitted config is never read, so the fetch acts as a gate, and when it
 * completes empty no page opens. eshopPage skips the login gate and chooses between an authorised
 * and a plain URL itself. getEShopURLConfig serves the cached UrlAdapter.EShopURLConfig when set,
 * otherwise it loads, validates and caches one.
 */
package com.elrorel.smarthome.eshop.rpc;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.TextUtils;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.EshopService;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.bean.EShopURLConfig;
import com.elrorel.smarthome.eshop.UrlAdapter;

import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class EshopServiceImpl implements EshopService {

    /**
     * Empty; the service keeps no state of its own, and all caching is in
     * UrlAdapter.EShopURLConfig.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 购物车
     */
    @Override
    public void cartPage(Context context){
        // interceptorPhone emits whether the user is logged in; on false nothing happens, and
        // errors from either stage are only logged through Finelog.e.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        // Runs only if a config with non-empty domain and isAuthPage is emitted; a
                        // failed or incomplete fetch completes without an item, so no page opens
                        // and nothing is logged.
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            // Uri.encode escapes the target's own '?', '=' and '&' so they stay
                            // inside the url parameter; for example "a?b=1&c=2" becomes
                            // "a%3Fb%3D1%26c%3D2".
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.cart());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }
    /**
     * 封装自定义连接
     */
    @Override
    public void chatPage(Context context) {
        // Same login-then-config gate as cartPage, with UrlAdapter.chat() as the target.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin -> {
                    if (isLogin) {
                        getEShopURLConfig().subscribe(eShopURLConfig -> {
                            String suffixUrl = "&url=" + Uri.encode(UrlAdapter.chat());
                            AuxRouter.toAuxFineActivity("/eshop/webpage" + suffixUrl);
                        }, Finelog::e);
                    }
                }, Finelog::e);
    }

    /**
     * 用户中心
     */
    @Override
    public void ucenterPage(Context context){
        // Same gate as cartPage, with UrlAdapter.ucenter() as the target.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.ucenter());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }

    /**
     * 商城订单列表
     */
    @Override
    public void orderListPage(Context context) {
        // Same gate as cartPage; the title bar menu in TitleAdapter also reaches the order list
        // through this method.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.orderList());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }

    /**
     * 我的积分
     */
    @Override
    public void pointPage(Context context) {
        // Same gate as cartPage, with UrlAdapter.point() as the target.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.point());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }

    /**
     * 我的优惠券
     */
    @Override
    public void couponPage(Context context) {
        // Same gate as cartPage, with UrlAdapter.coupon() as the target.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.coupon());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }

    /**
     * 地址管理
     */
    @Override
    public void addressPage(Context context) {
        // Same gate as cartPage, with UrlAdapter.address() as the target.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.address());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }

    /**
     * 我的权益
     */
    @Override
    public void rightPage(Context context) {
        // Same gate as cartPage, with UrlAdapter.right() as the target.
        ARouter.getInstance().navigation(PassportService.class)
                .interceptorPhone(context)
                .subscribe(isLogin->{
                    if(isLogin){
                        getEShopURLConfig().subscribe(eShopURLConfig->{
                            String suffixUrl="&url="+ Uri.encode(UrlAdapter.right());
                            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
                        },Finelog::e);
                    }
                },Finelog::e);
    }

    /**
     * 商城
     */
    @Override
    public void eshopPage(Context context,String pageName) {
        // No login interception here; a logged-out user is still sent to the page, only with the
        // unwrapped URL.
        getEShopURLConfig().subscribe(eShopURLConfig->{
            String suffixUrl="";
            if(MyUser.isLogin()){
                // The one-argument URLEncoder.encode writes spaces as '+', while Uri.encode in the
                // other methods writes %20.
                suffixUrl="&url="+ URLEncoder.encode(UrlAdapter.getAuth(pageName));
            }else {
                // pageName is used as the URL itself when logged out.
                suffixUrl="&url="+ URLEncoder.encode(pageName);
            }
            AuxRouter.toAuxFineActivity("/eshop/webpage"+suffixUrl);
        },Finelog::e);
    }

    @Override
    public Observable<EShopURLConfig> getEShopURLConfig() {

        // The cached value is emitted at once on the caller's thread; only the network path
        // switches to the main thread.
        if(UrlAdapter.EShopURLConfig!=null){
            return Observable.just(UrlAdapter.EShopURLConfig);
        }
        // Requests on the io scheduler and delivers on the main thread, so subscribers may touch
        // views directly.
        return AuxApi.getApi()
                .auxConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(eShopURLConfig -> {
                    // The cache is written only for a config with non-empty domain and isAuthPage,
                    // the same check the filter below applies.
                    if(eShopURLConfig!=null && !TextUtils.isEmpty(eShopURLConfig.domain) && !TextUtils.isEmpty(eShopURLConfig.isAuthPage)){
                        UrlAdapter.EShopURLConfig=eShopURLConfig;
                    }
                })
                .onErrorReturn(throwable -> {
                    // Any request error becomes a null item, so subscribers never see onError from
                    // this chain; the filter below then drops the null.
                    return null;
                })
                .filter(eShopURLConfig -> {
                    // Rejects null and configs missing domain or isAuthPage, so subscribers get
                    // either one valid config or a bare completion.
                    if(eShopURLConfig==null || TextUtils.isEmpty(eShopURLConfig.domain) || TextUtils.isEmpty(eShopURLConfig.isAuthPage)){
                        return false;
                    }
                    return true;
                });
    }
}
