/*
 * Shows one device's scheduled timers and starts add, edit and delete actions on them. The device
 * is read from the intent extras through ControlTypeHelper, and onResume reloads the list each
 * time the screen comes back. Old single devices need a version lookup first; their timers are
 * then read from the device through SdkModel and converted by OrderParams.getOrderList. Every
 * other device gets its list from AuxApi.getOrderList. Both paths end in setOrderList, which
 * builds a new OrderSlidAdapter sharing deleteClick, so a row's delete tap comes back into
 * delete(). Most subscriptions are bound to the activity's destroy through RxLife.
 */
package com.elrorel.smarthome.activity.control.timing.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.postcard.MainLooper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.timing.detail.OrderEditFragment;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.bean.GetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.elrorel.smarthome.utils.DeviceControlCheckHelp;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.slidelistview.SlideListView;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

public class OrderActivity extends AppCompatActivity {

    private ImageView imvBack;

    public SlideListView slv_order;
    public OrderSlidAdapter orderAdapter;
    private ImageView imvAdd;
    /**
     * The most recently loaded list, or null until a load succeeds. addOrder checks its size and
     * hands it to the edit screen, and the server delete path removes entries from it.
     */
    ArrayList<OrderParams> orderList;
    private AdapterHelper adapterHelper;

    /**
     * Passed to every adapter that setOrderList creates. Each row emits its OrderParams here when
     * its delete action is tapped.
     */
    public PublishSubject<OrderParams> deleteClick = PublishSubject.create();
    public PublishSubject<View> addClick = PublishSubject.create();

    private RelativeLayout containerContent;
    private VDevice vDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check returns false, onCreate returns before the layout, the device and the
        // subscriptions are set up.
        if (!DeviceControlCheckHelp.checkSavedInstanceState(this, savedInstanceState)) return;

        setContentView(R.layout.activity_order);
        containerContent = findViewById(R.id.container_content);

        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setStatusBarDarkMode(this);
        // Top padding equal to the status bar height keeps the content below the bar after the
        // status bar setup above.
        containerContent.setPadding(0, SystemBarHelper.getStatusBarHeight(this), 0, 0);

        initViews();
        Bundle bundle = getIntent().getExtras();

        ControlTypeHelper helper = new ControlTypeHelper(bundle);
        // This can be null. For a non-virtual device, initOrderList then finishes the activity.
        vDevice = helper.getVDevice();
        deleteClick.subscribe(params -> {
            // Closes any swiped-open row before the confirm dialog appears.
            slv_order.closeDirect();
            delete(params);
        });
        addClick.subscribe(v -> {
            addOrder();
        });


    }


    private void initViews() {
        imvAdd = findViewById(R.id.imv_add);
        imvBack = findViewById(R.id.imv_back);
        slv_order = findViewById(R.id.order_slv);
        adapterHelper = new AdapterHelper(findViewById(android.R.id.content));
        // The add button stays hidden until initOrderList shows it: in virtual mode, on the server
        // path, or after a successful device read.
        imvAdd.setVisibility(View.GONE);
        imvAdd.setOnClickListener(v -> {
            addClick.onNext(v);
        });
        imvBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, and closes any open
     * swipe first. The two branches differ only in whether the empty label is shown. The item
     * click listener captures this same list, so the edit screen receives the clicked entry
     * together with the full list.
     */
    public void setOrderList(ArrayList<OrderParams> orders, boolean isOldDevice) {
        if (orders.isEmpty()) {
            slv_order.closeDirect();
            orderAdapter = new OrderSlidAdapter(this, orders, isOldDevice, deleteClick);
            slv_order.setAdapter(orderAdapter);
            adapterHelper.setViewVisibility(R.id.order_empty_tv, View.VISIBLE);
        } else {
            adapterHelper.setViewVisibility(R.id.order_empty_tv, View.GONE);
            slv_order.closeDirect();
            orderAdapter = new OrderSlidAdapter(this, orders, isOldDevice, deleteClick);
            slv_order.setAdapter(orderAdapter);
        }
        slv_order.setOnItemClickListener((parent, view, position, id) -> {
            Bundle todo = getIntent().getExtras();
            // Adds the clicked timer and the whole list to the extras, next to the device data
            // that opened this screen, before the edit screen is routed to.
            todo.putSerializable("orderParams", orders.get(position));
            todo.putSerializable("orderList",orders);
            AuxRouter.toAuxFineActivity(OrderEditFragment.class, todo);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        UmengDataTagManager.onPageResume("page_setTime");
        // Reloading on every resume makes timers changed on the edit screen show up when the user
        // returns.
        initOrderList();
    }
    @Override
    protected void onPause() {
        super.onPause();

        UmengDataTagManager.onPagePause("page_setTime");
    }

    public void initOrderList() {
        // Virtual mode loads nothing and only enables the add button.
        if (Constant.isVirtual) {
            imvAdd.setVisibility(View.VISIBLE);
        } else {
            if (vDevice == null) {
                finish();
                return;
            }
            // Old single devices are read directly from the device. The version returned first is
            // passed into the timer read.
            if (vDevice.isOldDevice() && vDevice.isSingle()) {
                Finelog.d("开始获取旧设备定时");
                ARouter.getInstance().navigation(DeviceInfoService.class)
                        .getMarvelVersion(vDevice)
                        .compose(RxLife.with(this).bindOnDestroy())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                Finelog.d("获取旧设备定时类型  version = " + integer);
                                // A progress dialog wraps the read. Results go to the shared
                                // getWeekTimerTask handler and errors to throwAction.
                                SdkModel.getWeekTimerTask(vDevice.auxacDevice, integer)
                                        .compose(ComposeHelper.progress(new IProgressImpl(OrderActivity.this)))
                                        .compose(RxLife.<GetWeekTimerTask>with(OrderActivity.this).bindOnDestroy())
                                        .subscribe(getWeekTimerTask, throwAction);
                            }
                        });
            } else {
                imvAdd.setVisibility(View.VISIBLE);
                AuxApi.getInstance().getOrderList(vDevice.getDeviceId(), vDevice.address, OrderActivity.this)
                        .compose(RxLife.with(this).bindOnDestroy())
                        .subscribe(new Action1<ArrayList<OrderParams>>() {
                            @Override
                            public void call(ArrayList<OrderParams> orders) {
                                Finelog.d("定时个数:" + orders.size());
                                orderList = orders;
                                // The old-device flag repeats the condition of the branch above,
                                // so the adapter uses the server toggle path here.
                                setOrderList(orders, vDevice.isOldDevice() && vDevice.isSingle());
                            }
                        }, new MyThrowableAction1() {
                            @Override
                            public void call(Throwable e) {
                                super.call(e);
                            }
                        });
            }
        }
    }

    public void addOrder() {
        if (orderList != null) {
            // The limit applies only to old devices, and only once a list has loaded. With 16
            // timers a toast is shown and nothing opens; with 15 the edit screen opens.
            if (orderList.size() >= 16 && vDevice.isOldDevice()) {
                MyToast.show(R.string.common_device_timer_reach_limit);
                return;
            }
        }
        Bundle bundle = getIntent().getExtras();
        // orderList is null here if no load has finished yet.
        bundle.putSerializable("orderList",orderList);
        AuxRouter.toAuxFineActivity(OrderEditFragment.class, bundle);
    }

    public void delete(final OrderParams id) {
        // The Action0 passed to the dialog performs the deletion, through the device for old
        // single devices or through the server otherwise.
        DialogUtils.showCancelSureDialog(OrderActivity.this, R.string.common_device_delete_scheduler, "确认", "取消", new Action0() {
            @Override
            public void call() {
                if (vDevice.isOldDevice() && vDevice.isSingle()) {
                    // The use type is read before the asynchronous version lookup, then passed
                    // along to setWeekTimerTask.
                    final int useType = vDevice.getUseType();
                    ARouter.getInstance().navigation(DeviceInfoService.class)
                            .getMarvelVersion(vDevice)
                            .compose(RxLife.with(OrderActivity.this).bindOnDestroy())
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    // Sends the timer, converted with the false flag, together
                                    // with the command value 2006, the device's current control
                                    // info, the version and the use type.
                                    SdkModel.setWeekTimerTask(vDevice.auxacDevice,
                                            2006,
                                            OrderParams.fromOrderParams(id, false),
                                            vDevice.getControlInfo(vDevice.address),
                                            integer,
                                            useType)
                                            .compose(ComposeHelper.progress(new IProgressImpl(OrderActivity.this)))
                                            .compose(RxLife.<SetWeekTimerTask>with(OrderActivity.this).bindOnDestroy())
                                            .subscribe(new Action1<SetWeekTimerTask>() {
                                                @Override
                                                public void call(SetWeekTimerTask setWeekTimerTask) {
                                                    // Replies for another MAC are ignored. A matching
                                                    // reply with resultCode 0 reloads the list from the
                                                    // device and shows success; any other code shows
                                                    // failure.
                                                    if (setWeekTimerTask.mac.equals(vDevice.mac)) {
                                                        if (setWeekTimerTask.resultCode == 0) {
                                                            // Reading the timers back from the device rebuilds
                                                            // the list without the deleted entry. This inner
                                                            // version lookup is not bound to the activity's
                                                            // lifetime.
                                                            ARouter.getInstance().navigation(DeviceInfoService.class)
                                                                    .getMarvelVersion(vDevice)
                                                                    .subscribe(new Action1<Integer>() {
                                                                        @Override
                                                                        public void call(Integer integer) {
                                                                            SdkModel.getWeekTimerTask(vDevice.auxacDevice, integer)
                                                                                    .compose(ComposeHelper.progress(new IProgressImpl(OrderActivity.this)))
                                                                                    .compose(RxLife.<GetWeekTimerTask>with(OrderActivity.this).bindOnDestroy())
                                                                                    .subscribe(getWeekTimerTask, throwAction);
                                                                        }
                                                                    });
                                                            MyToast.show(R.string.common_delete_success);
                                                        } else {
                                                            MyToast.show(R.string.common_delete_fail);
                                                        }
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Finelog.e(throwable);
                                                    // The failure toast is posted to the main thread.
                                                    MainLooper.runOnUiThread(() -> MyToast.show(R.string.common_delete_fail));
                                                }
                                            });
                                }
                            });
                } else {
                    // On the server path, orderList is the same list instance the adapter holds,
                    // because the load stored it and passed it to setOrderList. Removing the entry
                    // and calling notifyDataSetChanged therefore updates the rows in place. When
                    // the list becomes empty, the empty label is shown again.
                    AuxApi.getInstance().deleteOrder(id.getId(), OrderActivity.this).compose(RxLife.with(OrderActivity.this).bindOnDestroy()).subscribe(s -> {
                        orderList.remove(id);
                        slv_order.closeDirect();
                        orderAdapter.notifyDataSetChanged();
                        if (orderList.isEmpty()) {
                            adapterHelper.setViewVisibility(R.id.order_empty_tv, View.VISIBLE);
                        }
                        MyToast.show(R.string.common_delete_success);
                    }, MyToast::show);
                }
            }
        });
    }


    /**
     * Shared success handler for device reads. Replies for another MAC are dropped. With
     * resultCode 0, a null timerList becomes an empty list, so setOrderList shows the empty label
     * instead of failing. Any other code hides the add button and shows a read failure.
     */
    Action1<GetWeekTimerTask> getWeekTimerTask = new Action1<GetWeekTimerTask>() {
        @Override
        public void call(GetWeekTimerTask getWeekTimerTask) {
            Finelog.d("获得旧设备定时resp");
            Finelog.d(getWeekTimerTask);
            if (getWeekTimerTask.mac.equals(OrderActivity.this.vDevice.getMac())) {
                if (getWeekTimerTask.resultCode == 0) {
                    imvAdd.setVisibility(View.VISIBLE);
                    if (getWeekTimerTask.timerList == null) {
                        getWeekTimerTask.timerList = new ArrayList<>();
                    }
                    orderList = OrderParams.getOrderList(getWeekTimerTask.timerList);
                    setOrderList(orderList, vDevice.isOldDevice() && vDevice.isSingle());
                } else {
                    imvAdd.setVisibility(View.GONE);
                    MyToast.show(R.string.common_device_get_timer_fail);
                }
            }
        }
    };


    /**
     * Shared error handler for device reads. It logs the error and posts the failure toast to the
     * main thread.
     */
    Action1<Throwable> throwAction = throwable -> {
        Finelog.d("control_error" ,"超时" + throwable);
        MainLooper.runOnUiThread(() -> MyToast.show(R.string.common_device_get_timer_fail));
    };

}
