/*
 * Shows the user's bound devices by switching one container between an empty view, a list view and
 * a grid view. Each resume, or a call from the parent page, runs refresh: a logged-out user gets
 * the empty view at once. Otherwise the bound-device request is fetched and mapped to VDevice
 * objects on the main thread. Its result picks the child view, starts device probing and is posted
 * to the DevicesViewModel, and an optional callback runs when the request ends.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.graphics.Paint;
import android.widget.TextView;

import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.fragment.empty.EmptyFragment;
import com.elrorel.smarthome.activity.main.devicelist.fragment.gird.GridFragment;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.ListFragment;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.datatrans.NetDevice2VDeviceTrans;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class DeviceContainerFragment extends BaseAuxFragment {

    private DevicesViewModel devicesViewModel;
    public ListFragment listFragment;

    public GridFragment gridFragment;

    public EmptyFragment emptyFragment;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        Finelog.d("DeviceContainerFragment onFinishedCreate" + this);

        // New child instances are made each time this runs and are kept in the fields that refresh
        // switches between.
        listFragment = new ListFragment();
        gridFragment = new GridFragment();
        emptyFragment=new EmptyFragment();

        TextView textView = (TextView) findViewById(R.id.tv_my_device);
        // FILL_AND_STROKE with a small stroke width thickens the glyphs, so the label looks bolder
        // than its plain typeface.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);

        // All three children share one container; refresh later shows one of them and hides the
        // others with showHideFragment.
        loadMultipleRootFragment(R.id.main_framelayout, 0, emptyFragment,listFragment,gridFragment);


        devicesViewModel = getViewModel(DevicesViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        Finelog.i("DeviceContainerFragment: onResume");
        // Reloads the device list every time the fragment comes back to the foreground, with no
        // completion callback.
        refresh(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        Finelog.i("DeviceContainerFragment: onStop");
    }

    /**
     * actionRefreshOver may be null. When given, it runs once the request is over, or at once on
     * the logged-out path.
     */
    public void refresh(Action0 actionRefreshOver) {

        if (!MyUser.isLogin()) {

            showHideFragment(emptyFragment);

            emptyFragment.renderShow();
            if (null != actionRefreshOver)
                actionRefreshOver.call();

            // Sets the status flag so the next logged-in request asks with true.
            Constant.isGetDeviceStatus = true;


            return;
        }
        // Passes the current status flag. It is cleared right after subscribe returns, so only the
        // first request after it was set carries true.
        Observable<List<VDevice>> observable = AuxApi.getApi().
                getBindDevices1(Constant.isGetDeviceStatus)
                .compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // A failed response keeps any devices VDeviceManager already holds on
                        // screen, and falls back to the empty view only when it holds none.
                        if (VDeviceManager.getSize() == 0) {

                            showHideFragment(emptyFragment);

                            emptyFragment.renderShow();
                        }
                    }
                }))
                .map(new NetDevice2VDeviceTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    //加载中

                })
                .doOnUnsubscribe(() -> {
                    //加载结束
                    if (null != actionRefreshOver)
                        actionRefreshOver.call();
                });

        // In RxJava 1 this subscriber unsubscribes after success or error, so the doOnUnsubscribe
        // step above runs the callback in both cases.
        observable.subscribe(new Action1<List<VDevice>>() {
            @Override
            public void call(List<VDevice> vDevices) {
                Finelog.d(vDevices);
                // A null or empty result shows the empty view. An empty list is still posted to
                // the view model below, but null is not.
                if (null == vDevices || 0 == vDevices.size()) {

                    showHideFragment(emptyFragment);

                    emptyFragment.renderShow();
                } else {


                    // The saved page style chooses the view: "list" or "grid" pick their fragment,
                    // and any other value, including the empty default, falls back to the list.
                    String style = SpHelper.getInstance().getStringValue("device_page_style", "");
                    Finelog.d("device_page_style:  "+style);

                    if("list".equals(style)) {
                        showHideFragment(listFragment);
                    } else if("grid".equals(style)){

                        showHideFragment(gridFragment);

                    }else {

                        showHideFragment(listFragment);

                    }





                    //主动让pass开始订阅设备
                    Finelog.d("获取到sass数据列表数据，前往pass获取数据，后会订阅设备");
                    // Probing starts only when the server returned at least one device.
                    AUXACNetwork.getInstance().probeDevices(MyUser.getUid(), MyUser.getOpenApiToken(), 2);
                }
                if (null != vDevices) {
                    DeviceContainerFragment.this.devicesViewModel.deviceLiveData.setValue(vDevices);
                }
            }
        }, e -> {
            // Same rule as the failure callback: a request error shows the empty view only when no
            // devices are held.
            if (VDeviceManager.getSize() == 0) {
                showHideFragment(emptyFragment);
                emptyFragment.renderShow();

            }
        });

        // Runs right after subscribe returns, not when the request finishes.
        Constant.isGetDeviceStatus = false;

    }


    @Override
    public int getlayout() {
        return R.layout.main_framelayout;
    }
}
