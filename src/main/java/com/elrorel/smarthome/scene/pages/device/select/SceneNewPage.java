/*
 * Builds a new smart-home scene from the SceneItem handed to the page as its data, plus a list of
 * device actions the user edits. onInit creates the titlebar save action and two list adapters:
 * device action rows, then one "add" row. onFinishedCreate must run after onInit, because it fills
 * macs into the first adapter and shows the condition pane that matches sceneType. Sub-pages
 * opened through AuxRouter return results that replace sceneItem or entries of macs, and then
 * refresh the labels or rows. Saving checks the data, asks for a name in a bottom dialog, copies
 * the rows into the item and sends it through SceneAddAction; a confirmed back press returns to
 * the main scene page.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.action.http.SceneAddAction;
import com.elrorel.smarthome.scene.pages.device.control.PageActionAdd;
import com.elrorel.smarthome.scene.pages.scene.location_detail.PageLocationCondition;
import com.elrorel.smarthome.scene.pages.scene.time_detail.PageTimeAdd1;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.RvInfoArrowTwoLinePane;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.vlayout.VRecyclerAdapter;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * Sub-page results replace the sceneItem field as a whole, and every listener reads the field when
 * clicked rather than when created. So later clicks and the final save use the newest returned
 * item.
 */
@TitlebarStyle("white")
public class SceneNewPage extends AuxFineFragment {
    /**
     * Titlebar whose right text acts as the save button.
     */
    protected SuperTitlebar superTitlebar;
    /**
     * Working scene item; it is reassigned by the time, location, device-select and effective-time
     * results.
     */
    protected SceneItem sceneItem;
    /**
     * Adapter for the device action rows; it is fed from macs through setData after each change.
     */
    protected VRecyclerAdapter<DeviceAction> recyclerMAdapter1;
    /**
     * Adapter for the single "add device" row; its only data is a placeholder Object.
     */
    protected VRecyclerAdapter<Object> recyclerMAdapter2;
    /**
     * Working list of device actions in row order; the row listeners capture their bind-time
     * position and use it as an index into this list.
     */
    protected ArrayList<DeviceAction> macs = new ArrayList<>();
    protected BottomDialog bottomDialog;
    /**
     * Back-confirmation dialog; it is kept in a field so its own button listeners can dismiss it.
     */
    protected Dialog dialog;
    /**
     * Condition panes for click, location and timed scenes; at most one is made visible, chosen by
     * sceneType.
     */
    protected View ll_click;
    protected View ll_address;
    protected View ll_time;
    /**
     * Effective-time pane, shown only for sceneType 1.
     */
    protected View ll_time1;
    /**
     * Two-line info wrapper around ll_time1 that shows the effective-time summary.
     */
    protected RvInfoArrowTwoLinePane time;

    @Override
    public int getlayout() {
        return R.layout.scene_new_fragment;
    }

    @Override
    protected void onInit() {
        super.onInit();
        superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        // Hides the right icon so that only the text button triggers saving.
        superTitlebar.getRightIconIV().setVisibility(View.GONE);
        //导航栏右侧按钮点击事件
        superTitlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Starts the save flow with an empty preset scene name.
                showConfirmPwdDialog("");
            }
        });
        RecyclerView rv_layout = (RecyclerView) findViewById(R.id.recyclerview);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        rv_layout.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        rv_layout.setAdapter(delegateAdapter);
        // This call replaces the VirtualLayoutManager set just above, so the list uses a vertical,
        // non-reversed LinearLayoutManager.
        rv_layout.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Binds one DeviceAction row: its name, an image or placeholder, an action summary, the
        // divider, and the edit and delete handlers.
        recyclerMAdapter1 = new VRecyclerAdapter<DeviceAction>(R.layout.rv_device_item_scene) {

            @Override
            protected void convert(AdapterHelper helper, DeviceAction item, int position) {
                helper.setText(R.id.info, item.deviceName);
                // A null result means the device id is not known to VDeviceManager. The row then
                // shows the tv_device text instead of the image, and a click leads to reselecting
                // a device instead of editing the action.
                VDevice vDevice = VDeviceManager.findByDeviceId(item.deviceId);
                if (vDevice == null) {
                    helper.setVisible(R.id.tv_device, true);
                    helper.setVisible(R.id.img, false);
                } else {
                    helper.setVisible(R.id.tv_device, false);
                    helper.setVisible(R.id.img, true);
                    helper.setImageUrl(R.id.img, vDevice.netDevice.getDeviceMainUri());
                }
                // Builds the summary text; for example, onOff "1", a non-empty mode and
                // temperature "26" give "开机， <mode name>26℃". Any onOff other than "1" gives only
                // "关机", and mode and temperature are ignored.
                StringBuilder builder = new StringBuilder();
                builder.append(TextUtils.equals(item.onOff, "1") ? "开机" : "关机");
                if (TextUtils.equals(item.onOff, "1")) {
                    if (!com.dormelor.device.TextUtils.isEmpty(item.mode)) {
                        builder.append("， ");
                        builder.append(ScenePageAction.getModeName(item.mode));
                    }
                    if (!com.dormelor.device.TextUtils.isEmpty(item.temperature)) {
                        builder.append(item.temperature);
                        builder.append("℃");
                    }
                }
                helper.setText(R.id.tv_action, builder.toString());
                // Hides the divider under the last row only.
                if (position == recyclerMAdapter1.getItemCount() - 1)
                    helper.setVisible(R.id.line1, false);
                else
                    helper.setVisible(R.id.line1, true);
                helper.setOnClickListener(R.id.clickPane, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        //判断是否选择了区域
                        if (sceneItem.sceneType == 1 && com.dormelor.device.TextUtils.isEmpty(sceneItem.address)) {
                            MyToast.show(zz.base.lib.R.string.common_scene_add_designated_area);
                            return;
                        }
                        // A known device opens PageActionAdd to edit this action; an unknown one
                        // opens device selection instead.
                        if (vDevice != null) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("data", item);
                            bundle1.putString("deviceId", item.deviceId);
                            bundle1.putString("alias", item.deviceName);
                            Observable<ResultData> observable = AuxRouter.toAuxFineActivityForResult(PageActionAdd.class, bundle1, context);
                            observable.subscribe(new Action1<ResultData>() {
                                @Override
                                public void call(ResultData resultData) {
                                    if (resultData.isOk()) {
                                        DeviceAction data = (DeviceAction) resultData.intent.getSerializableExtra("data");
                                        // Replaces the entry at the position captured when the row
                                        // was bound, then refreshes the adapter from macs.
                                        macs.set(position, data);
                                        recyclerMAdapter1.setData(macs);
                                    }
                                }
                            });
                        } else {
                            // Opens device selection with the current item; a null observable
                            // means no page was opened, and nothing is subscribed.
                            Observable<ResultData> observable = ScenePageAction.toDeviceSelectPageForResult(context, sceneItem, true, true, null);
                            if (observable != null) {
                                observable.subscribe(new Action1<ResultData>() {
                                    @Override
                                    public void call(ResultData resultData) {
                                        if (resultData.isOk()) {
                                            // Drops the row that was clicked, adopts the returned
                                            // SceneItem, and appends all of its deviceActionVoList
                                            // to macs.
                                            macs.remove(position);
                                            sceneItem = (SceneItem) resultData.getBundle().getSerializable("data");
                                            macs.addAll(sceneItem.deviceActionVoList);
                                            recyclerMAdapter1.setData(macs);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                helper.setOnClickListener(R.id.btnDel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // The confirmation text is the delete-confirm string formatted with the
                        // device name; removal happens only in the confirm callback.
                        DialogNewUtils.showCommonDialog(context, getResources().getString(zz.base.lib.R.string.common_delete_confirm, item.deviceName), new Action0() {
                            @Override
                            public void call() {
                                macs.remove(position);
                                recyclerMAdapter1.setData(macs);
                            }
                        });
                    }
                });
            }
        };

        recyclerMAdapter2 = new VRecyclerAdapter<Object>(R.layout.v_device_add) {

            @Override
            protected void convert(AdapterHelper helper, Object item, int position) {
                // The listener is set on the whole add row, with the same area check as the device
                // rows.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        //判断是否选择了区域
                        if (sceneItem.sceneType == 1 && com.dormelor.device.TextUtils.isEmpty(sceneItem.address)) {
                            MyToast.show(zz.base.lib.R.string.common_scene_add_designated_area);
                            return;
                        }
                        //判断是否添加过设备
                        boolean isEmptyList = recyclerMAdapter1.getData().size() == 1 && recyclerMAdapter1.getData().get(0).deviceId == null;
                        // The first adapter is passed to device selection only when real rows
                        // exist; otherwise null is passed.
                        Observable<ResultData> observable = isEmptyList ? ScenePageAction.toDeviceSelectPageForResult(context, sceneItem, false, false, null) : ScenePageAction.toDeviceSelectPageForResult(context, sceneItem, false, false, recyclerMAdapter1);
                        if (observable != null) {
                            observable.subscribe(new Action1<ResultData>() {
                                @Override
                                public void call(ResultData resultData) {
                                    if (resultData.isOk()) {
                                        if (isEmptyList)
                                            recyclerMAdapter1.getData().remove(0);
                                        DeviceAction data = (DeviceAction) resultData.intent.getSerializableExtra("data");
                                        macs.add(data);
                                        recyclerMAdapter1.setData(macs);
                                    }
                                }
                            });
                        }
                    }
                });

            }
        };

        // Adapter order sets the row order: device actions first, then the add row.
        delegateAdapter.addAdapter(recyclerMAdapter1);
        delegateAdapter.addAdapter(recyclerMAdapter2);
        // One dummy Object makes the add row render exactly once.
        ArrayList<Object> temp = new ArrayList<>();
        temp.add(new Object());
        recyclerMAdapter2.setData(temp);

    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press; leaving happens only through the dialog's OK
        // button.
        showBackDialog(getString(zz.base.lib.R.string.common_giveup_edit));
        return true;
    }

    @Override
    protected void onFinishedCreate() {
        // The page data must be a SceneItem. recyclerMAdapter1 must already exist from onInit,
        // because it is filled at the end of this block.
        sceneItem = (SceneItem) getData();
        // A null or empty action list leaves macs empty.
        if (sceneItem.deviceActionVoList != null && sceneItem.deviceActionVoList.size() > 0) {
            for (DeviceAction device : sceneItem.deviceActionVoList) {
                macs.add(device);
            }
        }
        recyclerMAdapter1.setData(macs);

        ll_click = findViewById(R.id.ll_click);
        ll_address = findViewById(R.id.ll_address);
        ll_time = findViewById(R.id.ll_time);
        // sceneType 4 shows no condition pane, 3 the click pane, 2 the time pane, and any other
        // value, 1 included, the address pane.
        if (sceneItem.sceneType == 4) {
            ll_click.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);
        } else if (sceneItem.sceneType == 3) {
            ll_click.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);
        } else if (sceneItem.sceneType == 2) {
            ll_click.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.GONE);
            // Opens PageTimeAdd1 in edit mode; the returned item replaces sceneItem, and the time
            // and repeat labels are redrawn in the same format as the initial fill below.
            ll_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackInstrument.trackViewOnClick(v);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("sceneItem", sceneItem);
                    bundle1.putBoolean("isEdit", true);
                    AuxRouter.toAuxFineActivityForResult(PageTimeAdd1.class, bundle1, context).subscribe(new Action1<ResultData>() {
                        @Override
                        public void call(ResultData resultData) {
                            if (resultData.isOk()) {
                                sceneItem = (SceneItem) resultData.intent.getSerializableExtra("data");
                                ((TextView) findViewById(R.id.tv_time)).setText("定时 " + sceneItem.actionTime);
                                ((TextView) findViewById(R.id.tv_repeat)).setText(ScenePageAction.getTimeName(sceneItem.repeatRule));
                            }
                        }
                    });
                }
            });
            ((TextView) findViewById(R.id.tv_time)).setText("定时 " + sceneItem.actionTime);
            ((TextView) findViewById(R.id.tv_repeat)).setText(ScenePageAction.getTimeName(sceneItem.repeatRule));
        } else {
            ll_click.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            ll_address.setVisibility(View.VISIBLE);
            ll_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackInstrument.trackViewOnClick(v);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("sceneItem", sceneItem);
                    bundle1.putBoolean("isEdit", true);
                    // Default items go to the map route with request code 1001, and that result
                    // arrives in onActivityResult. Others use PageLocationCondition and its
                    // observable result.
                    if (sceneItem.isDefault()) {
                        AuxRouter.toAuxFineActivityForResult("/amap/amappage", bundle1, context, 1001);
                    } else
                        AuxRouter.toAuxFineActivityForResult(PageLocationCondition.class, bundle1, context).subscribe(new Action1<ResultData>() {
                            @Override
                            public void call(ResultData resultData) {
                                if (resultData.isOk()) {
                                    sceneItem = (SceneItem) resultData.intent.getSerializableExtra("data");
                                    ((TextView) findViewById(R.id.tv_action)).setText(TextUtils.equals(sceneItem.actionType, "1") ? "离开" : "到达");
                                    ((TextView) findViewById(R.id.tv_address)).setText(sceneItem.address + "  " + sceneItem.distance + "米");
                                    ((TextView) findViewById(R.id.tv_address)).setTextColor(Color.parseColor("#333333"));
                                }
                            }
                        });
                }
            });
            ((TextView) findViewById(R.id.tv_action)).setText(TextUtils.equals(sceneItem.actionType, "1") ? "离开" : "到达");
            // An empty address shows a grey placeholder text; otherwise the address and its
            // distance in metres are shown in dark text.
            if (TextUtils.isEmpty(sceneItem.address)) {
                ((TextView) findViewById(R.id.tv_address)).setText("尚无指定区域");
                ((TextView) findViewById(R.id.tv_address)).setTextColor(Color.parseColor("#c1c1c1"));
            } else {
                ((TextView) findViewById(R.id.tv_address)).setText(sceneItem.address + "  " + sceneItem.distance + "米");
                ((TextView) findViewById(R.id.tv_address)).setTextColor(Color.parseColor("#333333"));
            }
        }
        ll_time1 = findViewById(R.id.time);
        // The effective-time pane is shown only for sceneType 1. An empty effectiveTime is filled
        // with the defaults: all seven weekdays and 00:00-24:00.
        if (sceneItem.sceneType == 1) {
            ll_time1.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sceneItem.effectiveTime)) {
                sceneItem.repeatRule = "1,2,3,4,5,6,7";   //生效时段 1，2，3，4，5，6，7，都有效
                sceneItem.effectiveTime = "00:00-24:00";
            }
        } else
            ll_time1.setVisibility(View.GONE);
        // The pane wrapper and its click handler are built even when the pane is hidden. Its first
        // label is "始终" whatever values are stored, until EffectiveTimePage returns.
        time = new RvInfoArrowTwoLinePane(ll_time1);
        time.init("生效时段", "始终");
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("sceneItem", sceneItem);
                AuxRouter.toAuxFineActivityForResult(EffectiveTimePage.class, bundle1, context).subscribe(new Action1<ResultData>() {
                    @Override
                    public void call(ResultData resultData) {
                        if (resultData.isOk()) {
                            sceneItem = (SceneItem) resultData.getBundle().getSerializable("data");
                            // Shows "始终" only when both the rule and the range equal the
                            // full-week, whole-day defaults; otherwise it shows the weekday name
                            // and the time range.
                            if (TextUtils.equals(sceneItem.repeatRule, "1,2,3,4,5,6,7") && TextUtils.equals(sceneItem.effectiveTime, "00:00-24:00"))
                                time.init("生效时段", "始终");
                            else
                                time.init("生效时段", ScenePageAction.getTimeName(sceneItem.repeatRule), sceneItem.effectiveTime);
                        }
                    }
                });
            }
        });

    }


    /**
     * 检测无效数据
     */
    public void showConfirmPwdDialog(String content) {
        //判断是否选择了区域
        if (sceneItem.sceneType == 1 && com.dormelor.device.TextUtils.isEmpty(sceneItem.address)) {
            MyToast.show(zz.base.lib.R.string.common_scene_add_designated_area);
            return;
        }
        //判断是否没添加设备
        List<DeviceAction> data = recyclerMAdapter1.getData();
        // Saving is refused when there are no rows, or only the placeholder row with a null
        // deviceId.
        if (data.size() == 0 || (data.size() == 1 && data.get(0).deviceId == null)) {
            MyToast.show(zz.base.lib.R.string.common_scene_pls_select_device);
            return;
        }

        // The name dialog opens only after both checks pass.
        showBottomDialog(content);
    }

    /**
     * 弹出场景名称输入框
     */
    public void showBottomDialog(String yzm) {

        // Passes the title, the preset text and the number 20 to DialogNewUtils. The callback
        // receives the dialog and the entered name.
        DialogNewUtils.showBottomDialog(context, "场景名称", yzm, 20, new DialogNewUtils.Callback() {
            @Override
            public void onOk(final BottomDialog bottomDialog, String bookAlias) {
                sceneItem.sceneName = bookAlias;

                final List<DeviceAction> actionVoList = recyclerMAdapter1.getData();
                // Each branch builds the same pair of fresh lists from the current rows, so both
                // deviceActionDtoList and deviceActionVoList carry every action.
                if (sceneItem.sceneType == 3) {
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(actionVoList);
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(actionVoList);
                } else if (sceneItem.sceneType == 2) {  //定时
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(actionVoList);
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(actionVoList);
                } else {
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(actionVoList);
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(actionVoList);
                }

                // Logs the full item before it is sent.
                Finelog.e(sceneItem);
                // Sends the item through SceneAddAction. Only a true arrival navigates to the main
                // scene page; on false the user stays on this page.
                Postcard.build(context).withData(sceneItem).doNext(new SceneAddAction()).send(new BoolArrival() {
                    @Override
                    public void onArrival(Postcard postcard, Boolean data) {
                        if (data) {
                            ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
                        }
                    }
                });
                // The name dialog is dismissed right after send is called, without waiting for the
                // arrival.
                bottomDialog.dismiss();
            }
        });

    }


    public void showBackDialog(String str) {
        // A new dialog is built on each call, and it overwrites the field that its listeners
        // dismiss.
        dialog = new Dialog(context, R.style.myDialogTheme);
        View view = LayoutInflater.from(context).inflate(com.elrorel.widget.R.layout.dialog_common_two_btn_no_title, null);

        ((TextView) view.findViewById(com.elrorel.widget.R.id.tv_content)).setText(str);


        view.findViewById(com.elrorel.widget.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dialog.dismiss();
            }
        });
        view.findViewById(com.elrorel.widget.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dialog.dismiss();
                // Confirming discards the unsaved scene and navigates to the main scene page
                // without sending anything.
                ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
            }
        });

        // The dialog can be closed by the back key or by touching outside it; both have the same
        // effect as cancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Colour value 0 is fully transparent ARGB, so only the inflated layout's own background
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 matches the map route opened for default items; any other result is
        // ignored here.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The returned item replaces sceneItem, and the action and address labels are redrawn
            // as in the PageLocationCondition callback.
            sceneItem = (SceneItem) data.getSerializableExtra("data");
            ((TextView) findViewById(R.id.tv_action)).setText(TextUtils.equals(sceneItem.actionType, "1") ? "离开" : "到达");
            ((TextView) findViewById(R.id.tv_address)).setText(sceneItem.address + "  " + sceneItem.distance + "米");
            ((TextView) findViewById(R.id.tv_address)).setTextColor(Color.parseColor("#333333"));
        }
    }
}
