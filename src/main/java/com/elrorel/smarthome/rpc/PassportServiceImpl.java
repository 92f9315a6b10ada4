/*
 * Gates user flows behind login and phone binding, returning Rx observables of Boolean. needLogin
 * emits true for a logged-in MyUser and otherwise asks the MainPageService found through ARouter
 * to go to main login. interceptorPhone chains needLogin into needBindPhone2. needBindPhone2
 * fetches the profile into MyUser when none is cached, then opens BindPhonePage for a result if
 * the phone is empty. The logout methods clear the session through LogoutHandler and route to
 * login, and removeAccount also drops three stored preference keys.
 */
package com.elrorel.smarthome.rpc;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.TextUtils;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.activity.passport.core.LogoutHandler;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.setting.BindPhonePage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import zz.base.lib.log.Finelog;

/**
 * 登录业务
 */
public class PassportServiceImpl implements PassportService {
    @Override
    public void init(Context context) {

    }

    /**
     * Emits true when a phone is on file or the bind page returns an ok result, and false when the
     * profile fetch fails or the page result is not ok; the subscriber only ever receives onNext
     * here.
     */
    @Override
    public Observable<Boolean> needBindPhone2(Context context) {

        // Nothing runs until subscription, and each new subscription re-reads MyUser and may open
        // the bind page again.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The map in getUserInfo stores the fetched profile in MyUser before this callback
                // runs, so MyUser.getPhone() below already sees the fresh profile.
                if (MyUser.getUser() == null || MyUser.getUser().appUser == null) {
                    getUserInfo(context).subscribe(new Action1<AppUserBean>() {
                        @Override
                        public void call(AppUserBean appUserBean) {
                            if (TextUtils.isEmpty(MyUser.getPhone())) {
                                // Passes no extras (null); only the result's isOk decides the
                                // emitted value.
                                AuxRouter.toAuxActivityForResult(BindPhonePage.class, null, (Context) context).subscribe(data -> {
                                    if (data.isOk()) {
                                        subscriber.onNext(true);
                                    } else {
                                        subscriber.onNext(false);
                                    }
                                });
                            } else {
                                subscriber.onNext(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed fetch becomes false through onNext, so downstream never
                            // receives onError from this path.
                            subscriber.onNext(false);
                        }
                    });

                    // Without this return the code would fall through to the cached-user branch
                    // and could open the bind page a second time or emit twice.
                    return;
                }
                // Cached-user path: the same phone decision, without a network call.
                if (TextUtils.isEmpty(MyUser.getPhone())) {
                    AuxRouter.toAuxActivityForResult(BindPhonePage.class, null, (Context) context).subscribe(new Action1<ResultData>() {
                        @Override
                        public void call(ResultData data) {
                            if (data.isOk()) {
                                subscriber.onNext(true);
                            } else {
                                subscriber.onNext(false);
                            }
                        }
                    });
                } else {
                    subscriber.onNext(true);
                }
            }
        });
    }

    /**
     * Fetches the profile through AuxApi with ComposeHelper.response, passing a progress object
     * for this context and an OnToastDataFail handler, then normalizes it and caches it in MyUser
     * as a side effect.
     */
    private Observable<AppUserBean> getUserInfo(Context context) {
        return AuxApi.getApi().getUserInfo().compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .map(new Func1<AppUserBean, AppUserBean>() {
                    @Override
                    public AppUserBean call(AppUserBean appUserBean) {
                        // Example: a city of "UNKNOWN" or an empty city is stored as "", so later
                        // code sees one empty value rather than a placeholder; region is treated
                        // the same way below.
                        if (TextUtils.isEmpty(appUserBean.getCity()) || android.text.TextUtils.equals(appUserBean.getCity(), "UNKNOWN")) {
                            appUserBean.setCity("");
                        }
                        if (TextUtils.isEmpty(appUserBean.getRegion()) || android.text.TextUtils.equals(appUserBean.getRegion(), "UNKNOWN")) {
                            appUserBean.setRegion("");
                        }
                        // This caching step is what needBindPhone2 depends on when it reads
                        // MyUser.getPhone() right after the fetch.
                        MyUser.setAppUser(appUserBean);

                        return appUserBean;
                    }
                });
    }

    /**
     * Login check first, phone binding second, so the bind page is only reached for a logged-in
     * user.
     */
    @Override
    public Observable<Boolean> interceptorPhone(Context context) {
        return needLogin(context).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                // A false login result short-circuits to false without opening the bind page.
                if (aBoolean)
                    return needBindPhone2(context);
                else {
                    return Observable.just(false);
                }
            }
        });
    }

    /**
     * When the user is not logged in this emits nothing, so chains built on it, such as
     * interceptorPhone, stay silent until a new subscription.
     */
    @Override
    public Observable<Boolean> needLogin(Context context) {
        // Runs when the observable is built, not when it is subscribed.
        Finelog.d("needLogin");
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (MyUser.isLogin()) {
                    subscriber.onNext(true);
                    return;
                }
                ARouter.getInstance().navigation(MainPageService.class).goMainLogin();
            }
        });
    }

    /**
     * The server logout request's value is ignored and its errors go to MyThrowableAction1; local
     * cleanup and navigation do not wait for or depend on its outcome.
     */
    @Override
    public void logoutWithoutDialog(Context context) {
        AuxApi.getInstance().logout(context).subscribe(o -> {
        }, new MyThrowableAction1());
        LogoutHandler.logout();
        ARouter.getInstance().navigation(MainPageService.class).goMainLogin();

    }

    /**
     * Same local cleanup and navigation as above, without contacting the server.
     */
    @Override
    public void logoutLocal(Context context) {
        LogoutHandler.logout();
        ARouter.getInstance().navigation(MainPageService.class).goMainLogin();
    }

    /**
     * Runs on the UI thread and, unlike logoutLocal, also removes the stored "user_account",
     * "homePageBguser" and "tester_flag" values after navigation is requested.
     */
    @Override
    public void removeAccount(Context context) {
        MainLooper.runOnUiThread(() -> {
            LogoutHandler.logout();
            ARouter.getInstance().navigation(MainPageService.class).goMainLogin();
            SpHelper.getInstance().removeStringValue("user_account");
            SpHelper.getInstance().removeStringValue("homePageBguser");
            SpHelper.getInstance().removeStringValue("tester_flag");
        });

    }
}
