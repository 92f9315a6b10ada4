package com.elrorel.smarthome.push.v2;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.MsgPushClearDialog;
import com.elrorel.event.MsgArriveEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.PushMsgBottomDieverData;
import com.elrorel.http.req.PushMsgCenterData;
import com.elrorel.http.req.PushMsgDeviceInfoData;
import com.elrorel.http.req.PushMsgEmptyData;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.InitializeSdkWorker;
import com.elrorel.smarthome.databinding.PageMessagePushCenterBinding;
import com.elrorel.smarthome.push.PushHelper;
import com.elrorel.smarthome.scene.pages.scene.scene_log.SceneLogFragment;
import com.elrorel.utils.PermissionUtils;
import com.elrorel.widget.RefreshHeader;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@EventEnable
public class MessagePushCenterPage extends BaseAuxPage<MessagePushCenterViewModel, PageMessagePushCenterBinding> {

    private RecyclerMAdapter recyclerViewAdapter;
    private List pushRecordList = new ArrayList<>();
    private int notificationState = -1;//0:通知曾被关闭
    private boolean isFirst = true;

    @Override
    protected int getLayout() {
        return R.layout.page_message_push_center;
    }

    @Override
    protected void onViewInit() {
        initView();
        PushHelper.clearAppBadge(getContext());
    }

    private void initView() {
        ((PageMessagePushCenterBinding)bindingView).tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        ((PageMessagePushCenterBinding)bindingView).tvTitle.getPaint().setStrokeWidth(1);

        ((PageMessagePushCenterBinding)bindingView).btnBack.setOnClickListener(view -> context.onBackPressed());
        ((PageMessagePushCenterBinding)bindingView).btnOpenNotify.setOnClickListener(view -> goNotifySetting());
        ((PageMessagePushCenterBinding)bindingView).btnMsgSetting.setOnClickListener(view -> AuxRouter.toAuxActivity(MessageSettingPageV2.class));
        ((PageMessagePushCenterBinding)bindingView).btnAllRead.setVisibility(View.GONE);
        ((PageMessagePushCenterBinding)bindingView).btnAllRead.setOnClickListener(view -> readAllRecord());

        ((PageMessagePushCenterBinding)bindingView).refreshLayout.setRefreshHeader(new RefreshHeader(context));
        ((PageMessagePushCenterBinding)bindingView).refreshLayout.setOnRefreshListener(refreshLayout -> {
            getPushRecordList(false,b->refreshLayout.finishRefresh(true));

        });
        ((PageMessagePushCenterBinding)bindingView).recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAdapter = RecyclerMAdapter.create()
                .register(R.layout.item_push_center_empty_layout, new AdapterHelperInjector<PushMsgEmptyData>() {
                    @Override
                    public void onInject(PushMsgEmptyData data, AdapterHelper helper, int position) {
                        ((PageMessagePushCenterBinding)bindingView).viewPlace.post(()->{
                            View view = helper.getView(R.id.view_empty);

                            view.getLayoutParams().height = ((PageMessagePushCenterBinding)bindingView).viewPlace.getHeight();
                            view.requestLayout();
                        });
                    }
                }).register(R.layout.item_push_center_device_msg, new AdapterHelperInjector<PushMsgDeviceInfoData>() {
                    @Override
                    public void onInject(PushMsgDeviceInfoData data, AdapterHelper helper, int position) {
                        helper.setVisible(R.id.btn_clear,data.isCanClear());
                        helper.setOnClickListener(R.id.btn_clear,
                                view -> new MsgPushClearDialog(getContext(), "是否确认清空所有设备消息?", () ->
                                        AuxApi.getApi().deleteAllDeviceMsg()
                                                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                                .compose(RxLife.with(MessagePushCenterPage.this)
                                                        .bindOnDestroy())
                                                .subscribe(aplus -> {
                                                    MyToast.show(R.string.common_notice_clear_success);
                                                    getPushRecordList(false,b->{});


                                                })).show());
                    }
                }).register(R.layout.item_push_center_msg, new AdapterHelperInjector<PushMsgCenterData.CommonMsgBean>() {
                    @Override
                    public void onInject(PushMsgCenterData.CommonMsgBean data, AdapterHelper helper, int position) {
                        helper.setText(R.id.tv_title, viewModel.getTitleByCommonTypeMsg(data.getNotifyType()));
                        helper.setText(R.id.tv_content, data.getNotifyContent());
                        helper.setImageResource(R.id.iv_icon, viewModel.getIconByCommonTypeMsg(data.getNotifyType()));
                        helper.setVisible(R.id.view_line, data.getNotifyType()!=102);
                        helper.setText(R.id.tv_content, data.getNotifyContent());
                        helper.setText(R.id.tv_data,viewModel.formatTimestamp(data.getPushTime()));
                        helper.setText(R.id.tv_content, TextUtils.isEmpty(data.getNotifyContent())?"暂无消息":data.getNotifyContent());
                        helper.setVisible(R.id.tv_data, data.getPushTime() > 0);
                        setReadNumState(helper, data.getNotReadCount());
                        helper.setOnClickListener(v -> {
                            if (data.getNotifyType() == 101) { // 场景日志直接进入场景日志页
                                AuxRouter.toAuxFineActivity(SceneLogFragment.class);
                            } else {
                                MessagePushCommonDeatilPage.enter(data.getNotifyType());
                            }
                        });
                    }
                }).register(R.layout.item_push_center_msg, new AdapterHelperInjector<PushMsgCenterData.DeviceMessagesBean>() {
                    @Override
                    public void onInject(PushMsgCenterData.DeviceMessagesBean data, AdapterHelper helper, int position) {

                        helper.setText(R.id.tv_title,data.getLatestMessage().getTitle());
                        helper.setText(R.id.tv_content,data.getLatestMessage().getNotifyContent());
                        helper.setText(R.id.tv_data,viewModel.formatTimestamp(data.getLatestMessage().getPushTime()));
                        setReadNumState(helper, data.getNotReadCount());
                        if (!TextUtils.isEmpty(data.getDeviceMainUri())){
                            helper.setImageUrl(R.id.iv_icon, data.getDeviceMainUri());
                        }

                        helper.setOnClickListener(v -> {
                            Bundle bundle=new Bundle();
                            bundle.putString("deviceId", data.getDeviceId());
                            bundle.putString("img", data.getDeviceMainUri());
                            bundle.putString("name", data.getDeviceName());
                            if(data.getLatestMessage()!=null){
                                bundle.putInt("notifyType", data.getLatestMessage().getNotifyType());
                            }
                            AuxRouter.toAuxActivity(MessagePushCommonDeatilPage.class,bundle);
                        });

                    }
                }).register(R.layout.item_push_center_bottom_deiver, new AdapterHelperInjector<PushMsgBottomDieverData>() {
                    @Override
                    public void onInject(PushMsgBottomDieverData data, AdapterHelper helper, int position) {

                    }
                })
                .attachTo(((PageMessagePushCenterBinding)bindingView).recyclerView);
    }

    private void setReadNumState(AdapterHelper helper, int notReadCount) {
        helper.setVisible(R.id.ll_msg_num_more, false);
        helper.setVisible(R.id.ll_msg_num, false);
        helper.setVisible(R.id.ll_msg_tip, false);
        if (notReadCount!=0) {

            String msgNum = "";
            if (notReadCount > 99) {
                msgNum = "99+";
            }else{
                msgNum = notReadCount + "";
            }
            if (notReadCount < 10) {
                Finelog.e("打印消息个数="+notReadCount);
                helper.setText(R.id.ll_msg_num, msgNum);
                helper.setVisible(R.id.ll_msg_num, true);
            } else {
                helper.setText(R.id.ll_msg_num_more, msgNum);
                helper.setVisible(R.id.ll_msg_num_more, true);
            }
        }
    }

    // 获取消息中心列表，并刷新全部已读按钮的显示
    private void getPushRecordList(boolean needProgress,Action1<Boolean> end) {
        isFirst = false;
        IProgressImpl iProgress = null;
        if(needProgress){
            iProgress = new IProgressImpl(context);
        }
        AuxApi.getApi().getPushMsgV2CenterInfo()
                .compose(ComposeHelper.response(iProgress, new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        end.call(true);
                    }
                }))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(pushMsgCenterData -> {
                    pushRecordList.clear();
                    pushRecordList.addAll(viewModel.getDataByRecordList(pushMsgCenterData));
                    recyclerViewAdapter.setData(pushRecordList);
                    end.call(true);
                });
        AuxApi.getApi().getNotReadCount()
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(this).bindOnDestroy()).subscribe(count -> {
                    if(bindingView != null && ((PageMessagePushCenterBinding)bindingView).btnAllRead != null) {
                        ((PageMessagePushCenterBinding) bindingView).btnAllRead.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
                    }
        });
    }

    private void readAllRecord() {
        AuxApi.getApi().updateAllReadState()
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(a -> {
                    getPushRecordList(false,b->{});
                });
    }


    private void goNotifySetting() {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            PermissionUtils.gotoAppSetting(requireContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            ((PageMessagePushCenterBinding)bindingView).btnOpenNotify.setVisibility(View.GONE);
            ((PageMessagePushCenterBinding)bindingView).btnOpenNotify2.setVisibility(View.GONE);
            ((PageMessagePushCenterBinding)bindingView).llDivider.setVisibility(View.VISIBLE);
            ((PageMessagePushCenterBinding)bindingView).llDivider2.setVisibility(View.VISIBLE);


        } else {
            ((PageMessagePushCenterBinding)bindingView).btnOpenNotify.setVisibility(View.VISIBLE);
            ((PageMessagePushCenterBinding)bindingView).btnOpenNotify2.setVisibility(View.VISIBLE);
            ((PageMessagePushCenterBinding)bindingView).llDivider.setVisibility(View.GONE);
            ((PageMessagePushCenterBinding)bindingView).llDivider2.setVisibility(View.GONE);

        }
        getPushRecordList(isFirst,b->{});
        checkPushNotify();
    }

    /**
     * 监测通知授权变化
     */
    private void checkPushNotify() {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // 如果之前通知是被关闭的，则重新启用推送并初始化推送
            if (notificationState == 0) {
                PushHelper.initialized = false;
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitializeSdkWorker.class).build();
                WorkManager.getInstance(requireActivity()).enqueue(request);
            }
        } else {
            notificationState = 0;
        }

    }

    @Subscribe
    public void Subscribe(MsgArriveEvent msgArriveEvent) {
        getPushRecordList(false,b -> {});
    }
}
