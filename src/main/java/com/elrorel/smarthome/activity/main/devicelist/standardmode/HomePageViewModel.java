/*
 * Holds home-page data for observers: banner ads, home scenes and the chosen background record,
 * and it also triggers a refresh of geofence scenes. Each request method writes its result into a
 * public MutableLiveData that fragments observe; AdBannerFragment gets this model at activity
 * scope. requestAdContent runs only when three conditions hold: privacy consent is stored, no
 * non-empty ad list is loaded yet, and the dismissal time written by AdBannerFragment is either 0
 * or at least 48 hours old.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.location.MylocationHelp;
import com.elrorel.smarthome.bean.AdsBean;
import com.elrorel.smarthome.bean.scene.SceneItemV2;
import com.elrorel.smarthome.db.HomePageBean;
import com.elrorel.smarthome.db.HomePageRepository;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

public class HomePageViewModel extends ViewModel {

    /**
     * Holds only ads whose place is 1 or 3, and stays null until the first successful response.
     */
    public MutableLiveData<ArrayList<AdsBean>> adLivaData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<SceneItemV2>> sceneItemLivaData = new MutableLiveData<>();

    public MutableLiveData<HomePageBean> homePageLiveData = new MutableLiveData<>();

    public HomePageViewModel() {
    }

    /**
     * 广告
     */
    public void requestAdContent() {
        //隐私模式未同意，则不请求广告
        if (!SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY")) {
            return;
        }
        // Once a non-empty list is loaded, later calls do nothing. An empty or missing list allows
        // another request.
        if (adLivaData.getValue() == null || adLivaData.getValue().size() <= 0) {
            long time = System.currentTimeMillis();
            long timeStamp = SpHelper.getInstance().getLongValue("denied_ad_request_timestamp");
            // 1000*60*60*48 is 172,800,000 ms. For example, a banner closed 47 hours ago makes
            // this return, while 48 hours or more, or a stored 0, lets the request go ahead.
            if (!(timeStamp == 0 || time - timeStamp >= 1000 * 60 * 60 * 48)) {//没超过48个小时 不重新请求广告
                return;
            }
            // The coordinates are read as stored strings and passed to getAdsList longitude first.
            String lat = SpHelper.getInstance().getStringValue("latitude");
            String lon = SpHelper.getInstance().getStringValue("longitude");
            AuxApi.getApi()
                    .getAdsList(lon, lat)
                    .compose(ComposeHelper.response(null, null))
                    .subscribe(data -> {
                        if (data != null) {
                            ArrayList<AdsBean> allHomeBannerMode = new ArrayList<>();
                            for (AdsBean adsBean : data) {
                                // Ads with any other place are dropped. If a response keeps none,
                                // an empty list is set, and that lets a later call request again.
                                if (adsBean.getPlace() == 1 || adsBean.getPlace() == 3) {
                                    allHomeBannerMode.add(adsBean);
                                }
                            }
                            adLivaData.setValue(allHomeBannerMode);
                        }
                    }, Finelog::e);
        }
    }

    /**
     * 设置主页场景列表
     */
    public void requestHomePageScene() {
        if (MyUser.isLogin()) {
            AuxApi.getApi()
                    .getHomePageScenes()
                    .compose(ComposeHelper.response(null, null))
                    .subscribe(list -> {
                        if (list != null) {
                            // The result is copied into a new ArrayList to fit the LiveData type,
                            // and a null result leaves the previous value in place.
                            sceneItemLivaData.setValue(new ArrayList<>(list));
                        }
                    });
        } else {
            // Logged-out users get an empty scene list instead of a request.
            sceneItemLivaData.setValue(new ArrayList<>());
        }
    }

    /**
     * 设置主页背景图片
     */
    public void queryHomePageBackground() {
        // The chosen background id comes from preferences with 1 as its default and is looked up
        // synchronously before being published.
        int idUser = SpHelper.getInstance().getIntValue("homePageBguser", 1);
        HomePageBean homePageBean = HomePageRepository.getInstance().queryDataById(idUser);
        homePageLiveData.setValue(homePageBean);
    }

    public void requestLocationScene() {
        AuxApi.getApi().scenes_openPlace()
                .compose(ComposeHelper.response(null, null))
                .subscribe(sceneItemBeans -> {
                    // Only a non-empty result sends the refresh broadcast, and the list itself is
                    // not stored.
                    if (!sceneItemBeans.isEmpty()) {//是否需要刷新地理围栏场景列表
                        MylocationHelp.sendBroadcastRefresh();
                    }
                });
    }
}
