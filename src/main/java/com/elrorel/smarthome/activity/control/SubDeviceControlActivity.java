/*
 * Shows the sub-devices of the inherited vDevice as a list, with rename, opening a sub-device
 * page, group control and a drag-to-sort mode. Each value emitted by viewModel.subDevicesLiveData
 * switches between the list and the offline view, refills subDeviceAdapter and posts
 * SubDeviceNumChangeEvent, which onSubDeviceNumChanged uses to show or hide the sort button. Sort
 * mode lives in the static sortDeviceModeOn and changes only through SortSubDeviceModeChangeEvent.
 * While it is on, device query reports and control events are ignored. onResume registers the
 * query-report observer and onPause removes it and posts a sort-off event, so the two must stay
 * paired.
 */
package com.elrorel.smarthome.activity.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.DeviceOnlineEvent;
import com.elrorel.event.SortSubDeviceModeChangeEvent;
import com.elrorel.event.SubDeviceNumChangeEvent;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceListService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.activity.control.v2.multy.group.GroupSelectPage;
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingMultySubFragment;
import com.elrorel.smarthome.activity.main.ControlEventManger;
import com.elrorel.smarthome.activity.main.devicelist.ItemTouchHelperCallBack;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent;
import com.elrorel.smarthome.adapter.SubDeviceAdapter;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.utils.BleUtil;
import com.elrorel.smarthome.utils.DeviceControlCheckHelp;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.statusbar.StatusBarHelp;
import com.elrorel.widget.NoAnimationItemAnimator;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.iwidget.util.InterceptLinearLayout;
import com.elrorel.widget.supert.SuperTitlebar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

/**
 * 子设备列表
 */
public class SubDeviceControlActivity extends SubDeviceBaseBleActivity {



    private RecyclerView lv_sub_deivce;
    private View offline_view;
    private View ll_end;
    private View ll_ble;

    /**
     * 点击屏蔽
     */
    private InterceptLinearLayout layoutClick;
    private DevicesViewModel devicesViewModel;
    private SubDeviceAdapter subDeviceAdapter;
    private SuperTitlebar titlebar;
    private SuperTitlebar titlebar2;
    private View clickableSortDevice;
    public static boolean sortDeviceModeOn;
    private ItemTouchHelper itemTouchHelper;
    private TextView tvSortDevice;
    private ControlEventManger controlEventManger;
    private SuperTitlebar titlebar1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_device);
        StatusBarHelp.tintStatusBarWhite(this);

            // 去掉新设备标签
        MyApplication.getInstance().newDeviceTags.remove(vDevice.getDeviceId());

        // When the check fails, onCreate returns here and none of the views, the adapter or the
        // observers below are set up.
        if (!DeviceControlCheckHelp.checkSavedInstanceState(this, savedInstanceState))
            return;

        controlEventManger = new ControlEventManger(this);

        // The flag is static and shared by every instance, so it is reset here so that a sort mode
        // left on by an earlier instance does not carry over.
        sortDeviceModeOn = false;

        lv_sub_deivce = findViewById(R.id.lv_sub_device);
        offline_view = findViewById(R.id.offline_view);
        ll_end = findViewById(R.id.ll_end);
        ll_ble = findViewById(R.id.ll_ble);
        clickableSortDevice = findViewById(R.id.clickable_sort_device);
        tvSortDevice =  findViewById(R.id.tv_sort_device);
        layoutClick = findViewById(R.id.layout_click);
        // This is only the first state; onSubDeviceNumChanged and onSortDeviceChanged later set
        // visibility again from the device count and protocol.
        clickableSortDevice.setVisibility(vDevice.isOldDevice() ? View.GONE : View.VISIBLE);
        // 观察设备信息
        devicesViewModel = new ViewModelProvider(this).get(DevicesViewModel.class);

        // LiveData delivers only once the activity is at least started, so subDeviceAdapter, which
        // is assigned further down in onCreate, is already set on the first call.
        viewModel.subDevicesLiveData.observe(this, it -> {
            Finelog.d("subDevicesLiveData :" + it.size());
            changeOnlineOrOffline(it.size());
            subDeviceAdapter.updateList(it);

            FineEventBus.post(new SubDeviceNumChangeEvent(it.size()));
        });
        titlebar = findViewById(R.id.titlebar);
        titlebar1 = findViewById(R.id.titlebar1);
        titlebar2 = findViewById(R.id.titlebar2);
        // One listener is shared by all three title bars, so the settings page opens with the
        // gateway mac whichever bar is visible.
        View.OnClickListener settingTitlebarClickListener = v -> {
            Bundle bundle = new Bundle();
            bundle.putString("mac", vDevice.getMac());
            AuxRouter.toAuxFineActivity(ControlSettingMultySubFragment.class, bundle);
        };
        titlebar.getRightIconIV().setOnClickListener(settingTitlebarClickListener);
        titlebar1.getRightIconIV().setOnClickListener(settingTitlebarClickListener);
        titlebar2.getRightIconIV().setOnClickListener(settingTitlebarClickListener);
        // Only this title bar's back pane asks for confirmation while sorting; confirming finishes
        // the page, and outside sort mode it finishes at once.
        titlebar.getLeftPane().setOnClickListener(v -> {
            if(sortDeviceModeOn){
                new CancelConfirmDialog(this)
                        .setContent(getString(R.string.commom_out_sort_confirm))
                        .setConfirm(getString(R.string.confirm),() -> {
                            finish();
                        }).show();
                return;
            }
            finish();
        });


        lv_sub_deivce.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lv_sub_deivce.addItemDecoration(new MarginDecoration(this, 8, false));
        subDeviceAdapter = new SubDeviceAdapter(getLifecycle(), vDevice, this::onClickSubDevice, this::changeDeviceName);
        lv_sub_deivce.setAdapter(subDeviceAdapter);

        lv_sub_deivce.setItemAnimator(new NoAnimationItemAnimator());

        // This first listener only turns sort mode on; onSortDeviceModeChanged replaces it with a
        // listener that toggles the mode.
        clickableSortDevice.setOnClickListener(v -> {
            FineEventBus.post(new SortSubDeviceModeChangeEvent(true));
        });

        // 群控按钮
        ll_end.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("mac", vDevice.getMac());
            // The current list is passed as a Serializable ArrayList, so the group page gets the
            // sub-devices as they stood at the moment of the click.
            bundle.putSerializable("list", viewModel.subDevicesLiveData.getValue());
            AuxRouter.toAuxFineActivity(GroupSelectPage.class, bundle);
        });


        // 请求子设备列表
        viewModel.requestSubDeviceList(this, true, true);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Filter info and a full redraw run on every resume, so changes made on pages opened from
        // here appear on return.
        viewModel.getFilterInfo();
        subDeviceAdapter.notifyDataSetChanged();
        // 监听设备查询事件(开关 模式 温度)
        titlebar.setTitle(vDevice.netDevice.getAlias());
        titlebar1.setTitle(vDevice.netDevice.getAlias());
        titlebar2.setTitle(vDevice.netDevice.getAlias());
        // A new observer is added on each resume and removed in onPause, so no more than one is
        // active at a time. Reports for another gateway are dropped, and the mac comparison
        // ignores case, so "ab:cd" matches "AB:CD".
        devicesViewModel.didQueryDeviceLiveData.observe(this, data -> {
            if(sortDeviceModeOn) return;
            if (data == null || data.mac == null || vDevice.mac == null) {
                return;
            }
            if (!TextUtils.equals(data.mac.toUpperCase(), vDevice.mac.toUpperCase())) {
                return;
            }

            Finelog.d("didQueryDeviceLiveData mac: " + data.mac + ", cmd: " + data.queryType + ", dst: " + data.address);

            // 回报动画开始
            if (data.queryType == 9) {
                // Query type 9 completes the pending app-wide status subscriber once, then clears
                // it so a later report cannot complete it again.
                if (MyApplication.getInstance().subscriberDidQueryStatus != null) {
                    MyApplication.getInstance().subscriberDidQueryStatus.onNext(MyResponse.success());
                    MyApplication.getInstance().subscriberDidQueryStatus.onCompleted();
                    MyApplication.getInstance().subscriberDidQueryStatus = null;
                }
            }

            // 过滤器回报
            if (data.queryType == 8) {
                // Query type 8 reloads the list without a progress dialog and without a new round
                // of control queries, and no single row is redrawn.
                viewModel.requestSubDeviceList(this, false, false);
                return;
            }

            // Any other report redraws only the row whose dst matches the report address, and only
            // when the device is online and the adapter accepts that address.
            if (!vDevice.isDuoOnline() || !subDeviceAdapter.canUpdatePosition(data.address)) {
                return;
            }
            // 根据dst修改对于item
            int i = subDeviceAdapter.getPositionByDst(data.address);
            subDeviceAdapter.notifyItemChanged(i);
        });
    }

    /**
     * A size above zero shows the list, the group button and titlebar with a white status bar.
     * Zero shows the offline view and titlebar1 with a light grey status bar. titlebar2 is not
     * changed here.
     */
    private void changeOnlineOrOffline(int size) {
        if (size > 0) {
            //在线
            lv_sub_deivce.setVisibility(View.VISIBLE);
            ll_end.setVisibility(View.VISIBLE);
            offline_view.setVisibility(View.GONE);
            titlebar.setVisibility(View.VISIBLE);
            titlebar1.setVisibility(View.GONE);
            SystemBarHelper.tintStatusBar(this, Color.WHITE, 0f);
        } else {
            //隐藏
            lv_sub_deivce.setVisibility(View.GONE);
            ll_end.setVisibility(View.GONE);
            offline_view.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.GONE);
            titlebar1.setVisibility(View.VISIBLE);
            SystemBarHelper.tintStatusBar(this, Color.LTGRAY, 0f);
        }
    }

    /**
     * Stops a second rename dialog from opening; it is set when the dialog opens and cleared only
     * in onNo.
     */
    private boolean isOpenDialog;

    /**
     * @Description: 子设备修改名
     */
    private void changeDeviceName(SubDeviceBean e, int position) {

        if (!isOpenDialog) {
            isOpenDialog = true;
            DialogNewUtils.showBottomDialog(this, "子设备名称", e.getName(), 14, false, new DialogNewUtils.TwoCallback() {

                @Override
                public void onOk(BottomDialog dialog, String deviceName) {
                    for(SubDeviceBean bean : viewModel.subDevicesLiveData.getValue()){
                        if (TextUtils.equals(deviceName, bean.getName())) {
                            MyToast.show(R.string.common_device_name_already_exists);
                            return;
                        }
                    }
                    dialog.dismiss();
                    updateDeviceName(e, position, e.getDst(), deviceName);
                }

                @Override
                public void onNo() {
                    isOpenDialog = false;
                }
            });
        }
    }


    /**
     * @Description: 修改子设备名称
     */
    private void updateDeviceName(SubDeviceBean e, int position, int dst, String deviceName) {
        // New-protocol devices rename through the server, then update the bean, the alias map and
        // the one row. Older devices rename through the SDK behind a progress dialog, and
        // resultCode 0 is the only success.
        if (vDevice.isNewDevice()) {
            viewModel.requestUpdateSubDeviceName(this, dst, deviceName, () -> {
                e.setName(deviceName);
                vDevice.auxacDevice.aliasMap.put(e.getDst(), deviceName);
                subDeviceAdapter.notifyItemChanged(position);
            });
        } else {
            //设置子设备别名
            SdkModel.setAliasOfSubDevice(vDevice.auxacDevice, e.getDst(), deviceName)
                    .compose(ComposeHelper.progress(new IProgressImpl(this)))
                    .subscribe(model -> {
                        if (model.resultCode == 0) {
                            MyToast.show(R.string.common_save_success);
                            vDevice.auxacDevice.aliasMap.put(e.getDst(), deviceName);
                            e.setName(deviceName);
                            // Setting the same list again makes the subDevicesLiveData observer
                            // run once more, which refreshes the adapter, the views and the count
                            // event.
                            viewModel.subDevicesLiveData.setValue(viewModel.subDevicesLiveData.getValue());
                        } else {
                            MyToast.show(R.string.common_account_communication_error);
                        }
                    }, throwable -> {
                        Finelog.e(throwable);
                        MyToast.show(R.string.common_account_communication_error);
                    });
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes the observer added in onResume so reports are not handled while the page is not
        // in front.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this);
        // Leaving the page always posts sort-off. pressComplete is not set on this event, so the
        // order is not sent to the server from here.
        FineEventBus.post(new SortSubDeviceModeChangeEvent(false));
    }


    /**
     * @Description: 点进子设备控制界面
     */
    public void onClickSubDevice(SubDeviceBean device) {
        // Opens the control page for one sub-device, chosen by its dst on the current gateway.
        ARouter.getInstance().navigation(DeviceListService.class)
                .toSubDeviceControlPage(vDevice, device.getDst());
    }



    /**
     * No thread mode is given, so EventBus delivers on the posting thread. Events are dropped
     * while sorting, otherwise passed to controlEventManger.
     */
    @Subscribe
    public void Subscribe(ControlEvent event) {
        if(sortDeviceModeOn) return;
        controlEventManger.onReceiveControlEvent(event);
    }

    /**
     * 重新请求子设备状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnline(DeviceOnlineEvent event) {
        viewModel.requestSubDeviceList(this, false, true);
    }

    /**
     * Touch blocking is lifted only when Bluetooth is enabled; otherwise the layout keeps
     * intercepting.
     */
    @Override
    protected void clearIntercepted() {
        super.clearIntercepted();
        if (BleUtil.isBleEnabled()) {
            layoutClick.setIntercepted(false);
            layoutClick.setOnClickListener(null);
        }
    }

    /**
     * Blocks touches on the controls, and a tap shows the Bluetooth tip dialog instead.
     */
    @Override
    protected void setIntercept() {
        super.setIntercept();
        //拦截控件操作
        layoutClick.setIntercepted(true);
        layoutClick.setOnClickListener(v -> {
            showBleTipDialog();
        });
    }

    /**
     * Updates the flag, the list behaviour and the sort button. Example: pressing the button while
     * sorting posts an off event with pressComplete true, so the adapter's current order is sent
     * to the server. An off event from onPause saves nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortDeviceChanged(SortSubDeviceModeChangeEvent event) {
        sortDeviceModeOn = event.isModeOn();
        onSortDeviceModeChanged(event.isModeOn());
        if(deviceNum >= 2 && vDevice.isNewDevice()) {
            clickableSortDevice.setVisibility(View.VISIBLE);
        } else {
            clickableSortDevice.setVisibility(View.GONE);
        }
        if (!event.isModeOn() && event.isPressComplete()) {
            viewModel.requestSortSubDevice(subDeviceAdapter.getList());
        }
        if (subDeviceAdapter != null) {
            subDeviceAdapter.notifyDataChanged();
        }
    }



    /**
     * 子设备数量变化
     */
    private int deviceNum;
    /**
     * Stores the latest count and applies the sort rule. Example: one sub-device hides the button;
     * three on a new-protocol device show it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubDeviceNumChanged(SubDeviceNumChangeEvent event) {
        deviceNum = event.getNum();

        // 网关设备且 新协议 2个子设备及以上才可以排序
        if(deviceNum >= 2 && vDevice.isNewDevice()) {
            clickableSortDevice.setVisibility(View.VISIBLE);
        } else {
            clickableSortDevice.setVisibility(View.GONE);
        }
    }

    /**
     * The ItemTouchHelper is created once, on first use, over the adapter and its list. Turning
     * sorting on attaches it and turning it off detaches it. The label reads "完成" while sorting
     * and "排序" otherwise. The group button shows only when the device is online and sorting is
     * off.
     */
    private void onSortDeviceModeChanged(boolean modeOn) {
        Finelog.i("onSortDeviceModeChanged", "modeOn=" + modeOn + ",list=" + viewModel.subDevicesLiveData.getValue());
        if (modeOn) {
            if (itemTouchHelper == null) {
                ItemTouchHelper.Callback callback = new ItemTouchHelperCallBack(subDeviceAdapter, subDeviceAdapter.getList());
                itemTouchHelper = new ItemTouchHelper(callback);
            }
            itemTouchHelper.attachToRecyclerView(lv_sub_deivce);
        } else if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        tvSortDevice.setText(modeOn ? "完成" : "排序");
        if(vDevice.isDuoOnline()){
            ll_end.setVisibility(modeOn ?  View.GONE : View.VISIBLE);
        } else {
            ll_end.setVisibility(View.GONE);
        }
        // The listener is set again on every mode change. The next press posts the opposite mode,
        // and ending sort mode this way marks pressComplete so the order is saved.
        clickableSortDevice.setOnClickListener(v -> {
            SortSubDeviceModeChangeEvent event = modeOn ?
                    new SortSubDeviceModeChangeEvent(false) :
                    new SortSubDeviceModeChangeEvent(true);
            if (modeOn) {
                event.setPressComplete(true);
            }
            FineEventBus.post(event);
        });


    }




}
