/*
 * Runs scene tasks that fire when the user leaves or returns home. startCalculateForLocationScene,
 * called through the binder, fetches scenes from scenes_openPlace and keeps a Task in the static
 * taskHashMap for each scene whose time window is open. It then schedules a refresh alarm at the
 * next window boundary and starts or stops location updates. Each location fix runs the tasks in
 * the map and drops those that have executed, and updates stop when none remain. Unbinding also
 * stops updates.
 */
package com.elrorel.smarthome.amap.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.dormelor.event.FineEventBus;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.smarthome.amap.scene.DebugFragment;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import zz.base.lib.log.Finelog;

public class MyLocationService extends Service implements TencentLocationListener {


    /**
     * key = 与服务器通信的场景id  value=场景id+需要的参数
     */
    public static ConcurrentHashMap<String, Task> taskHashMap = new ConcurrentHashMap<>();
    private TencentLocationManager locationManager;


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that calls into this service instance.
        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Finelog.d("service onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Finelog.d("stopLocation");
        // Location updates stop once the last client unbinds, even if tasks remain.
        stopLocation();
        return super.onUnbind(intent);

    }

    /**
     * error 为 0 表示定位成功
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        Finelog.d("onLocationChanged");
        Finelog.d(location);
        // A failed fix leaves every task and its lastDistance unchanged.
        if (error == 0 && location != null) {
            Collection<Task> tasks = taskHashMap.values();
            ArrayList<String> arrayList = new ArrayList<>();

            for (Task task : tasks
                    ) {
                Finelog.d("task.run()   "+task.sceneItem.sceneName);
                if (DebugFragment.isDebug) {
                    FineEventBus.post(new InfoEvent("task.run()   "+task.sceneItem.sceneName));
                }
                task.run(location);
                // state becomes 1 only in a Task's success callback; if that runs after this
                // check, the task is removed on a later fix.
                if (task.state == 1) {
                    arrayList.add(task.sceneItem.sceneId);
                }
            }
            Finelog.d("task.state == 1. list = "+arrayList);
            // Removals are collected first and applied after iterating.
            for (String sceneId : arrayList
                    ) {
                taskHashMap.remove(sceneId);
            }
            Finelog.d("taskHashMap.size() = "+taskHashMap.size());
            // Updates stay off until startCalculateForLocationScene finds an open window again.
            if (taskHashMap.size() == 0) {
                Finelog.d("stopLocation");
                stopLocation();
            }
        } else {
            Finelog.d("定位失败" + "error: " + error + ", reason:" + reason);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        Finelog.d("name: " + name + "status: " + status + "desc: " + desc);
    }

    /**
     * 定位涉及到的核心Api
     */
//初始化定位管理类
    public void startLocation() {
        // Removing the previous registration first keeps this listener from being registered
        // twice.
        stopLocation();
        locationManager = TencentLocationManager.getInstance(getApplicationContext());
//初始化请求对象
        TencentLocationRequest request = TencentLocationRequest.create();
        // One fix per minute.
        request.setInterval(1 * 60 * 1000);  //设置更新间隔，单位毫秒
        request.setRequestLevel(0);  //设置请求级别
        request.setAllowGPS(true);

        request.setLocMode(10);
        // Callbacks arrive on the main looper, so onLocationChanged runs on the main thread.
        locationManager.requestLocationUpdates(request, this, Looper.getMainLooper());

    }

    private void stopLocation() {
        // Does nothing before the first startLocation.
        if (locationManager != null) //终止定位
        {
            locationManager.removeUpdates(this);
        }
    }


    public class MyBinder extends Binder implements MyGohomeBinder {

        /**
         * 关闭 gohome服务
         */
        public void closeGoHome() {
            Finelog.d("stopLocation");
            stopLocation();
        }

        public void startGoHome() {
            // Only logs; updates are started by startCalculateForLocationScene.
            Finelog.d("startGoHome");
        }




        /**
         * 查询场景是否符合进入地理围栏模式
         */
        public void startCalculateForLocationScene() {
            // Without a login nothing is fetched, and current tasks and updates are left as they
            // are.
            if (!MyUser.isLogin()) {
                return;
            }
            AuxApi.getApi().scenes_openPlace().compose(ComposeHelper.response(null, null)).subscribe(
                    datas -> {
                        Finelog.d("openPlace data");
                        Finelog.d(datas);
                        try {
                            ArrayList<String> realyeffictive = new ArrayList<>();
                            long nextRefresh = Long.MAX_VALUE;
                            // Each scene in its window gets a task if it has none (keeping its
                            // lastDistance and state) and offers its window end as a refresh
                            // time; out-of-window scenes lose their task and offer their start.
                            // The earliest offered time is scheduled after the loop.
                            for (SceneItem data : datas
                                    ) {
                                boolean valid = MyLocationHelp.isValid(data.effectiveTime);
                                Finelog.d("valid = "+valid);
                                if (valid) {
                                    realyeffictive.add(data.sceneId);
                                    // Replacing the task would reset lastDistance to 0 and state
                                    // to -1, so an executed scene could fire again.
                                    if (taskHashMap.get(data.sceneId) == null) {
                                        Task task = new Task(data);
                                        Finelog.d(data);
                                        taskHashMap.put(data.sceneId, task);
                                    }
                                    Date getend = MyLocationHelp.getend(data.effectiveTime);
                                    if (getend != null) {
                                        Finelog.d("getend = "+getend.getTime());
                                        // Every scene shares the same alarm, so only the earliest
                                        // time is kept and scheduled after the loop.
                                        nextRefresh = Math.min(nextRefresh, getend.getTime());

                                    }
                                } else {
                                    // Leaving the window discards the task, so re-entering starts
                                    // again from lastDistance 0.
                                    taskHashMap.remove(data.sceneId);
                                    Date getstart = MyLocationHelp.getstart(data.effectiveTime);
                                    if (getstart != null) {
                                        nextRefresh = Math.min(nextRefresh, getstart.getTime());
                                    }
                                }
                            }
                            // Example: one window ending at 18:00 today and another starting at
                            // 07:00 tomorrow give an alarm at 18:00 today.
                            if (nextRefresh != Long.MAX_VALUE) {
                                MyLocationHelp.addAlarmForMylocation_refresh(getApplicationContext(), nextRefresh);
                            }
                            //删除不需要的场景
                            Set<String> strings = taskHashMap.keySet();
                            // Also drops tasks of scenes missing from this response;
                            // ConcurrentHashMap key sets allow removal while iterating.
                            for (String key : strings
                                    ) {
                                if (!realyeffictive.contains(key)) {
                                    taskHashMap.remove(key);
                                }
                            }
                            Finelog.d("openPlace taskHashMap");
                            Finelog.d(taskHashMap);
                            // startLocation also runs when tasks already existed, which
                            // re-registers the request.
                            if (taskHashMap.size() == 0) {
                                //此时停止定位
                                Finelog.d("openPlace stopLocation");
                                stopLocation();
                            } else {
                                Finelog.d("openPlace startLocation");
                                startLocation();
                            }
                        } catch (ParseException e) {
                            Finelog.e(e);
                            e.printStackTrace();
                        }


                    }, Finelog::e
            );

        }

    }
}
