/*
 * Gives static entry points that reach the location service's MyGohomeBinder and call one of its
 * operations. Each public command builds a Postcard whose interceptor supplies the binder. If a
 * binder is already cached, it is handed to the callback at once; otherwise the service is bound
 * and the binder is handed over once it connects. The cached binder is static state shared by
 * every command and cleared when the service disconnects, so the next command binds again.
 */
package com.elrorel.smarthome.amap.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.IBinder;

import com.dormelor.AuxApp;
import com.dormelor.postcard.IArrival;
import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;

import zz.base.lib.log.Finelog;

public class GoHomeServiceHelp {

    /**
     * Binder from the first connection; null until then and after a disconnect.
     */
    private static MyGohomeBinder gohomeBinder;

    /**
     * 拦截器
     */
    private static IInterceptor iInterceptor = new IInterceptor() {
        @Override
        public void process(Postcard postcard, final InterceptorCallback callback) {
            if (gohomeBinder != null) {
                callback.onContinueData(gohomeBinder);
            }else {
                Intent intent = new Intent(AuxApp.getApp(), MyLocationService.class);
                ServiceConnection serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Finelog.d("onServiceConnected  " + service);
                        Finelog.d("onServiceConnected  "+name);
                        // A binder of any other type is ignored, and this callback is not
                        // continued.
                        if (service instanceof MyGohomeBinder) {
                            // Another connection already holds the binder; this one is released.
                            if (gohomeBinder != null) {
                                callback.onContinueData(gohomeBinder);
                                AuxApp.getApp().unbindService(this);
                                return;
                            }

                            // Only the first connected binder is cached; later connections unbind
                            // above.
                            gohomeBinder = (MyGohomeBinder) service;

                            callback.onContinueData(gohomeBinder);


                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        Finelog.d("onServiceDisconnected  "+name);
                        // Clearing the cache makes the next command bind again; unbinding releases
                        // this connection.
                        gohomeBinder = null;
                        AuxApp.getApp().unbindService(this);
                    }
                };
                // BIND_AUTO_CREATE starts the service if it is not running; a new
                // ServiceConnection is made per uncached call, so calls made before the first
                // connection each bind separately; the extra ones unbind once connected.
                AuxApp.getApp().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * Reports only whether the GPS provider is enabled, not whether network location is available.
     */
    public static boolean isGpsOpen() {
        LocationManager locationManager
                = (LocationManager) AuxApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        // 是否开启GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    /**
     * 结束 gohome服务
     */
    public static void closeGoHome(){
        // closeGoHome, startGoHome and startCaculateForLocationScene differ only in the binder
        // method called from onArrival.
        Postcard.build().doNext(iInterceptor).send(new IArrival<MyGohomeBinder>() {
            @Override
            public void onArrival(Postcard postcard, MyGohomeBinder data) {
                data.closeGoHome();
            }
        });
    }

    public static void startGoHome() {
        Postcard.build().doNext(iInterceptor).send(new IArrival<MyGohomeBinder>() {
            @Override
            public void onArrival(Postcard postcard, MyGohomeBinder data) {
                data.startGoHome();
            }
        });
    }

    /**
     * 查询场景是否符合进入地理围栏模式
     */
    public static void startCaculateForLocationScene(){
        // Used by the refresh broadcast; binding here may start the service, whose binder then
        // fetches scenes and schedules the next refresh.
        Postcard.build().doNext(iInterceptor).send(new IArrival<MyGohomeBinder>() {
            @Override
            public void onArrival(Postcard postcard, MyGohomeBinder data) {
                data.startCalculateForLocationScene();
            }
        });
    }


}
