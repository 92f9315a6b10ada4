/*
 * Main message-settings list. Each resume fetches the settings from the server, and loadData turns
 * the response into a fixed row list: the do-not-disturb summary, four categories, a device master
 * switch, then one row per device. initView registers one layout and binder per row model class.
 * The binders read and change rawData, which holds the latest response. Rows for types 0 and 2–4
 * open detail pages with the type and rawData, and the refetch on resume picks up changes made
 * there.
 */
package com.elrorel.smarthome.push.v2;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.PushMsgDeviceInfoData;
import com.elrorel.http.req.PushMsgSettingCommonData;
import com.elrorel.http.req.PushMsgSettingDetailData;
import com.elrorel.http.req.PushMsgSettingDeviceData;
import com.elrorel.http.req.PushMsgSettingTopData;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.PageMessageSettingV2Binding;
import com.elrorel.widget.iwidget.img.IImageView;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

public class MessageSettingPageV2 extends BaseAuxPage<MessagePushSettingViewModel, PageMessageSettingV2Binding> {


    private RecyclerMAdapter recyclerViewAdapter;
    /**
     * True only until the first fetch, so the progress dialog appears once, not on every resume.
     */
    private boolean isFirst = true;
    /**
     * Holds row models of several classes, each matched to a layout registered in initView.
     */
    private List pushRecordList = new ArrayList<>();
    private PushMsgSettingDetailData rawData;

    @Override
    protected int getLayout() {
        return R.layout.page_message_setting_v2;
    }

    @Override
    protected void onViewInit() {
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so edits made in detail pages show when the user comes back.
        getPushRecordList(isFirst);
    }

    private void initView() {
        bindingView.btnBack.setOnClickListener(v -> context.onBackPressed());
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAdapter = RecyclerMAdapter.create().
                register(R.layout.item_push_setting_v2_top_msg, new AdapterHelperInjector<PushMsgSettingTopData>() { @Override public void onInject(PushMsgSettingTopData data, AdapterHelper helper, int position) {
                    // With do-not-disturb on it shows the window, e.g. "22:00-07:00", and
                    // otherwise "关闭". Before the first response the label is left as the layout
                    // has it.
                    if (rawData != null) {
                        if (rawData.getUserPushAuth().isDisturb()) {
                            helper.setText(R.id.tv_state, viewModel.getTime(rawData.getUserPushAuth().getDisturbStartHour(), rawData.getUserPushAuth().getDisturbStartMinute(), rawData.getUserPushAuth().getDisturbEndHour(), rawData.getUserPushAuth().getDisturbEndMinute()));
                        } else {
                            helper.setText(R.id.tv_state, "关闭");
                        }
                    }

                    helper.setOnClickListener(v -> {
                        // This row is built with type 0 in loadData, which getMapByType maps to
                        // the do-not-disturb keys.
                        MessageSettingDisturbDetailPage.enterDisturbDetail(data.getType(), rawData);
                    });
                }}).
                register(R.layout.item_push_setting_v2_msg, new AdapterHelperInjector<PushMsgSettingCommonData>() { @Override public void onInject(PushMsgSettingCommonData data, AdapterHelper helper, int position) {
                    helper.setText(R.id.tv_title, data.getTitle());
                    helper.setImageResource(R.id.iv_icon, viewModel.getIconByCommonTypeMsg(data.getType()));

                    // Only the scene row (type 1) is built with an inline switch. Types 2–4 show a
                    // state text and open the common detail page.
                    if (data.isSwitchStype()) {
                        helper.setVisible(R.id.group_text, false);
                        helper.setVisible(R.id.iv_switch, true);
                        IImageView iImageView = helper.getView(R.id.iv_switch);
                        iImageView.setSelected(data.isOn());
                        helper.setOnClickListener(v -> {
                            // On success it flips the switch, the row model and rawData's scene
                            // flag together, so later rebinds show the new state. On failure
                            // nothing changes.
                            viewModel.setPushUser(getContext(), MessageSettingPageV2.this, result -> {
                                if (!result) return;
                                boolean select = !iImageView.isSelected();
                                iImageView.setSelected(select);
                                data.setOn(select);
                                rawData.getUserPushAuth().setScenePush(select);
                            }, viewModel.getMapByType(data.getType(), !iImageView.isSelected()));
                        });
                    } else {
                        helper.setVisible(R.id.group_text, true);
                        helper.setVisible(R.id.iv_switch, false);
                        helper.setText(R.id.tv_state, data.isOn() ? "开启" : "关闭");
                        helper.setOnClickListener(v -> {
                            MessageSettingCommonDetailPage.enterDetail(data.getType(), rawData);
                        });
                    }
                }})
                .register(com.elrorel.widget.R.layout.item_mine_text_switch, new AdapterHelperInjector<PushMsgDeviceInfoData>() { @Override public void onInject(PushMsgDeviceInfoData data, AdapterHelper helper, int position) {
                    IImageView iImageView = helper.getView(R.id.iv_switch);
                    iImageView.setSelected(data.isOn());
                    // On success it stores the flipped device flag in rawData and rebuilds the
                    // whole list. That redraws this switch and the alpha of every device row from
                    // the new flag.
                    helper.setOnClickListener(R.id.iv_switch, v -> {
                        viewModel.setPushUser(getContext(), MessageSettingPageV2.this, result -> {
                            if (!result) return;
                            boolean select = !iImageView.isSelected();
                            rawData.getUserPushAuth().setDevicePush(select);
                            loadData(rawData);
                        }, viewModel.getMapByType(data.getType(), !iImageView.isSelected()));
                    });
                }})
                .register(R.layout.item_push_setting_device_msg, new AdapterHelperInjector<PushMsgSettingDeviceData>() { @Override public void onInject(PushMsgSettingDeviceData data, AdapterHelper helper, int position) {
                    // Device rows fade to 0.2 alpha while device push is off, and their clicks
                    // then do nothing.
                    helper.getView(R.id.view_root).setAlpha(rawData.getUserPushAuth().isDevicePush() ? 1.0f : 0.2f);
                    helper.setText(R.id.tv_name, data.getDevice().getAlias());
                    helper.setImageUrl(R.id.iv_icon, data.getDevice().getDeviceMainUri());
                    helper.setOnClickListener(v -> {
                        if (rawData.getUserPushAuth().isDevicePush()) {
                            MessagePushDeviceDeatilPage.enter(data.getDevice().getDeviceId(), data.getDevice().getAlias());
                        }
                    });
                }}).attachTo(bindingView.recyclerView);
    }


    private void getPushRecordList(boolean isFirst) {
        // The field is cleared before the request, so only the call that still sees true passes a
        // progress object.
        this.isFirst = false;
        // Later refreshes pass null instead of a progress object.
        IProgressImpl progress = isFirst ? new IProgressImpl(context) : null;
        AuxApi.getApi().getPushMsgV2SettingDetail().
                compose(ComposeHelper.response(progress, new OnToastDataFail() {
                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                    }
                })).compose(RxLife.with(this).bindOnDestroy()).
                subscribe(data -> {
                    loadData(data);
                });
    }

    private void loadData(PushMsgSettingDetailData data) {
        // Null data or missing auth keeps the previous rows and rawData.
        if (data == null || data.getUserPushAuth() == null) return;

        rawData = data;

        // The same list is cleared and refilled, so every call rebuilds all rows from this
        // response.
        pushRecordList.clear();

        PushMsgSettingTopData pushMsgSettingTopData = new PushMsgSettingTopData();
        // Row types 0–5 match the codes used by getMapByType and the detail pages.
        pushMsgSettingTopData.setType(0);
        pushRecordList.add(pushMsgSettingTopData);

        PushMsgSettingCommonData scene = new PushMsgSettingCommonData();
        scene.setTitle("场景日志");
        scene.setType(1);
        scene.setSwitchStype(true);
        scene.setOn(data.getUserPushAuth().isScenePush());
        pushRecordList.add(scene);

        PushMsgSettingCommonData system = new PushMsgSettingCommonData();
        system.setTitle("系统消息");
        system.setType(2);
        system.setSwitchStype(false);
        system.setOn(data.getUserPushAuth().isSystemPush());
        pushRecordList.add(system);

        PushMsgSettingCommonData operation = new PushMsgSettingCommonData();
        operation.setTitle("活动消息");
        operation.setType(3);
        operation.setSwitchStype(false);
        operation.setOn(data.getUserPushAuth().isOperationPush());
        pushRecordList.add(operation);

        PushMsgSettingCommonData interaction = new PushMsgSettingCommonData();
        interaction.setTitle("互动消息");
        interaction.setType(4);
        interaction.setSwitchStype(false);
        interaction.setOn(data.getUserPushAuth().isInteractionPush());
        pushRecordList.add(interaction);

        PushMsgDeviceInfoData deviceInfo = new PushMsgDeviceInfoData();
        deviceInfo.setOn(data.getUserPushAuth().isDevicePush());
        deviceInfo.setType(5);
        pushRecordList.add(deviceInfo);


        // With no device list, the list ends at the device master switch.
        if (data.getDeviceList() != null) {
            for (PushMsgSettingDetailData.PushDeviceListBean bean : data.getDeviceList()) {
                PushMsgSettingDeviceData deviceData = new PushMsgSettingDeviceData();
                deviceData.setDevice(bean);
                pushRecordList.add(deviceData);
            }
        }
        recyclerViewAdapter.setData(pushRecordList);
    }
}
