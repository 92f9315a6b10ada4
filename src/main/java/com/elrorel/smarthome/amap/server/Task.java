/*
 * Represents one location scene that stops running once its scenes_place call succeeds. run
 * measures the distance from each fix to the scene's home point. It compares that distance with
 * the scene's threshold and with the previous fix's distance, and calls scenes_place when the user
 * crosses the threshold in the scene's direction. The service reads state to remove executed
 * tasks.
 */
package com.elrorel.smarthome.amap.server;

import com.dormelor.device.MyToast;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

/**
 * 任务类，在location service中使用
 * service中有一个静态的集合，其中保存着此类的实例。
 * 定位数据到来时，遍历调用此类的run方法
 * 目前定义的是场景任务
 */
public class Task {
    public final SceneItem sceneItem;

    public int state = -1;//状态 state = 1 已执行 state = -1 未执行 state = 0 执行失败

    PublishSubject<Task> publishSubject = PublishSubject.create();

    private final LatLng homelatlng;

    /**
     * Distance from the previous fix; 0 before the first one.
     */
    private double lastDistance;


    public Task(SceneItem sceneItem) {
        this.sceneItem = sceneItem;
        // Index 0 is used as latitude and index 1 as longitude.
        double[] latLng = sceneItem.getLatLng();
        homelatlng = new LatLng(latLng[0], latLng[1]);
        Finelog.d(homelatlng);
    }

    public void run(TencentLocation amapLocation) {
        Finelog.d("state=  "+state);
        // Failed (0) and pending (-1) tasks keep being evaluated, so a failed call is retried on a
        // later fix if the condition still holds.
        if (state == 1) { //已执行
            return;
        }
        double distanceBetween = TencentLocationUtils.distanceBetween(amapLocation.getLatitude(), amapLocation.getLongitude(), homelatlng.getLatitude(), homelatlng.getLongitude());
        if (sceneItem.isLeaveHome()) {// 离家触发
            Finelog.d("sceneItem.isLeaveHome()");
            // Requires being beyond the threshold and farther than at the last fix. With
            // lastDistance 0, the first fix outside fires, e.g. 600 > 500 and 600 > 0.
            if (distanceBetween > sceneItem.distance&& distanceBetween>lastDistance) {
                Finelog.d("scenes_place start execute");
                AuxApi.getApi()
                        .scenes_place(sceneItem.sceneId).compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        state = 0;
                    }
                })
                )
                        .subscribe(
                                result -> {
                                    Finelog.d("scenes_place has executed");
                                    publishSubject.onNext(this);
                                    MyToast.show(sceneItem.sceneName + "已经执行" + sceneItem.actionDescription);
                                    // Set only on success; the service removes the task once it
                                    // sees state 1.
                                    state = 1;
                                }, Finelog::e
                        );
            }
        } else if (sceneItem.isBackHome()) { //回家触发
            Finelog.d("sceneItem.isBackHome()");
            // Requires being inside the threshold and closer than at the last fix. The first fix
            // never fires here because lastDistance is still 0, e.g. 300 < 500 but 0 > 300 is
            // false.
            if (distanceBetween < sceneItem.distance && lastDistance > distanceBetween) {
                Finelog.d("scenes_place start execute");
                AuxApi.getApi()
                        .scenes_place(sceneItem.sceneId).compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        state = 0;
                    }
                })
                )
                        .subscribe(
                                result -> {
                                    Finelog.d("scenes_place has executed");
                                    publishSubject.onNext(this);
                                    MyToast.show(sceneItem.sceneName + "已经执行" + sceneItem.actionDescription);
                                    state = 1;
                                }, Finelog::e
                        );
            }
        }
        // Updated on every evaluated fix, including one that started a call.
        lastDistance = distanceBetween;
    }

}
