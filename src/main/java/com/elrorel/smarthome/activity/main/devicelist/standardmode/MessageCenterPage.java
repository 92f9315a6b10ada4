/*
 * Shows the user's push-message history as a paged list with swipe-to-delete, pull-to-refresh,
 * load-more, mark-read and clear-all actions. The page and size fields drive getPushRecordList:
 * page 0 replaces the adapter data, later pages append, and load-more is closed once the adapter
 * holds the server's total. Tapping a row opens the fault detail page only for device-alarm
 * messages whose extras parse, and that tap also marks the record read. Requests are bound to the
 * page's destruction through RxLife. A MsgArriveEvent resets to page 0 and reloads, and
 * notification permission is checked again on every resume.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.postcard.MainLooper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.MsgArriveEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.ErrorInfoPage;
import com.elrorel.smarthome.bean.push.PushRecordVo;
import com.elrorel.smarthome.databinding.PageMessageCenterBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.PermissionUtils;
import com.elrorel.widget.RefreshFooter;
import com.elrorel.widget.RefreshHeader;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action1;

//消息中心
@EventEnable
public class MessageCenterPage extends BaseAuxPage<NoViewModel, PageMessageCenterBinding> {

    /**
     * Number of records requested per page.
     */
    private final int size = 20;
    /**
     * Zero-based index of the page most recently requested. Refresh and MsgArriveEvent reset it to
     * 0, and load-more moves it forward.
     */
    private int page = 0;
    private RecyclerAdapter<PushRecordVo.PushContentDTO> recyclerViewAdapter;

    @Override
    protected int getLayout() {
        return R.layout.page_message_center;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        initView();
        // The first load shows a progress dialog, and its result callback does nothing.
        getPushRecordList(true, aBoolean -> {
        });
        // The unread count decides whether the mark-all-read button is shown.
        getAllRecordReadState();
    }

    private void initView() {

        // The title is drawn with both fill and a 1-pixel stroke, which makes it look bold.
        bindingView.tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        bindingView.tvTitle.getPaint().setStrokeWidth(1f);//加粗的程度
        bindingView.btnBack.setOnClickListener(v -> context.onBackPressed());
        bindingView.btnOpenNotify.setOnClickListener(v -> goNotifySetting());
        bindingView.btnDeleteAll.setOnClickListener(v -> deleteAllRecord());
        bindingView.btnMsgSetting.setOnClickListener(v -> AuxRouter.toAuxActivity(MessageSettingPage.class));
        bindingView.btnAllRead.setOnClickListener(v -> {
            readAllRecord();
        });

        bindingView.refreshLayout.setRefreshHeader(new RefreshHeader(context));
        bindingView.refreshLayout.setRefreshFooter(new RefreshFooter(context));
        bindingView.refreshLayout.setOnRefreshListener(h -> {
            // Refresh always restarts at page 0, so the response replaces the list instead of
            // appending to it.
            page = 0;
            // The refresh indicator is closed as successful whatever result the callback receives.
            getPushRecordList(false, aBoolean -> h.finishRefresh(true));
        });
        bindingView.refreshLayout.setOnLoadMoreListener(h -> {
            // The page is advanced before the request; a failed load-more steps it back, so
            // the next load-more retries that page.
            page += 1;
            getPushRecordList(false, aBoolean -> {
                if (!aBoolean) page -= 1;
                h.finishLoadMore(true);
            });
        });
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAdapter = new RecyclerAdapter<PushRecordVo.PushContentDTO>(R.layout.item_message_center) {
            @Override
            protected void convert(AdapterHelper helper, PushRecordVo.PushContentDTO item, int position) {
                //消息点击事件只处理跳转到故障详情
                PushRecordVo.ErrorInfo errorInfo = null;
                String extras = item.getExtras();
                // Extras are parsed only for notifyType 1 with non-empty extras. In every other
                // case errorInfo stays null, and the row gets no click action.
                if (!TextUtils.isEmpty(extras) && item.getNotifyType() == 1) {//设备告警消息
                    errorInfo = new Gson().fromJson(extras, PushRecordVo.ErrorInfo.class);
                    // Title and content are overwritten only for the device-error route.
                    // String.valueOf turns a null fault or alias into the text "null".
                    if (TextUtils.equals(errorInfo.getUrl(), "page/device/error")) {
                        String tvTitle = String.valueOf(errorInfo.getFault());
                        String tvContent = String.valueOf(errorInfo.getDevAlias());
                        helper.setText(R.id.tv_title, tvTitle);
                        helper.setText(R.id.tv_content, tvContent);
                    }
                }
                if (!item.getState()) {//消息是否已读-未读
                    helper.setViewVisibility(R.id.ll_msg_tip, View.VISIBLE);//未读显示
                } else {
                    helper.setViewVisibility(R.id.ll_msg_tip, View.INVISIBLE);//去除未读，占位不显示
                }
                SwipeMenuLayout swipeLayout = helper.getView(R.id.swipe_layout);
                helper.setOnClickListener(R.id.tv_delete, v -> deleteThisRecord(item, swipeLayout));
                // Any parsed errorInfo gets the click handler, whatever its url.
                if (errorInfo != null) {
                    PushRecordVo.ErrorInfo finalErrorInfo = errorInfo;
                    helper.setOnClickListener(R.id.ll_left, v -> clickThisRecord(helper, item, finalErrorInfo));
                } else {
                    // The listener is cleared because adapter rows are reused, and otherwise a
                    // reused row would keep the previous item's handler.
                    helper.<View>getView(R.id.ll_left).setOnClickListener(null);
                }
            }
        };
        bindingView.recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void getPushRecordList(boolean visible, Action1<Boolean> action) {
        // The request is built inside a Runnable posted to the UI thread, so page is read when the
        // Runnable runs, not when the method is called.
        MainLooper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                IProgressImpl iProgressImpl = null;
                if (visible) {
                    // A progress dialog is created only when visible is true; null means the
                    // request runs without one.
                    iProgressImpl = new IProgressImpl(context);
                }
                AuxApi.getApi()
                        .getPushRecordList(page, size)
                        .compose(ComposeHelper.response(iProgressImpl,
                                new OnToastDataFail() {
                                    @Override
                                    public void onFail(String result) {
                                        super.onFail(result);
                                        // A failure passes false, and load-more uses that to step
                                        // page back.
                                        action.call(false);
                                    }
                                }))
                        .compose(RxLife.with(MessageCenterPage.this).bindOnDestroy())
                        .subscribe(data -> {
                            if (data != null) {
                                if (data.getContent().size() > 0) {
                                    bindingView.llEmpty.setVisibility(View.GONE);
                                    bindingView.llHasData.setVisibility(View.VISIBLE);
                                    if (page == 0) {
                                        recyclerViewAdapter.setData(data.getContent());
                                    } else {
                                        recyclerViewAdapter.addData(data.getContent());
                                    }
                                    // For example, with a total of 45 and a size of 20, pages 0, 1
                                    // and 2 bring the adapter to 20, 40 and 45 items, and at 45
                                    // load-more is closed.
                                    if (recyclerViewAdapter.getData().size() == data.getTotal()) {
                                        bindingView.refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else if (page == 0) {
                                    bindingView.llEmpty.setVisibility(View.VISIBLE);
                                    bindingView.llHasData.setVisibility(View.GONE);
                                    bindingView.refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // This is also reached when the payload is null, so callers see that
                            // case as success.
                            action.call(true);
                        });
            }
        });

    }

    /**
     * Opens the fault page first, then marks the record read on the server; its unread dot is
     * hidden and the record's state field is updated.
     */
    private void clickThisRecord(AdapterHelper helper, PushRecordVo.PushContentDTO pushContentDTO, PushRecordVo.ErrorInfo errorInfo1) {
        // The fault page opens before the read-state request is sent, so opening it does not wait
        // on the network.
        Bundle bundle = new Bundle();
        bundle.putString("devAlias", errorInfo1.getDevAlias());
        bundle.putString("fault", errorInfo1.getFault());
        AuxRouter.toAuxFineActivity(ErrorInfoPage.class, bundle);
        HashMap<String, Object> map = new HashMap<>();
        // The server identifies the record by its id under the key "recordId"; deleteThisRecord
        // uses the same key.
        map.put("recordId", pushContentDTO.getId());
        AuxApi.getApi()
                .updateReadState(map)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(d -> {
                    //隐藏
                    pushContentDTO.setState(true);
                    helper.setViewVisibility(R.id.ll_msg_tip, View.INVISIBLE);
                });
    }

    private void readAllRecord() {
        AuxApi
                .getApi()
                .updateAllReadState()
                .compose(ComposeHelper.response(new IProgressImpl(context),
                        new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(o -> {
                    //消息全部已读成功
                    //已读后隐藏全部已读
                    bindingView.btnAllRead.setVisibility(View.GONE);
                    //已读消息列表
                    for (PushRecordVo.PushContentDTO message : recyclerViewAdapter.getData()) {
                        // Only the pages already loaded are marked read locally, and
                        // notifyDataSetChanged redraws them without their unread dots.
                        message.setState(true);
                    }
                    recyclerViewAdapter.notifyDataSetChanged();
                });
    }

    private void deleteThisRecord(PushRecordVo.PushContentDTO pushContentDTO, SwipeMenuLayout swipeLayout) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("recordId", pushContentDTO.getId());
        AuxApi
                .getApi()
                .deletePushRecord(map)
                .compose(ComposeHelper.response(new IProgressImpl(context),
                        new OnToastDataFail()))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(o -> {
                    //消息删除成功
                    recyclerViewAdapter.getData().remove(pushContentDTO);
                    // The swipe menu of the deleted row is closed before the adapter redraws
                    // without it.
                    swipeLayout.quickClose();
                    recyclerViewAdapter.notifyDataSetChanged();
                });
    }

    private void deleteAllRecord() {
        // With no loaded records, neither the confirm dialog nor the request happens.
        if (recyclerViewAdapter.getData().isEmpty()) return;

        // The delete-all request is sent only after the user confirms in the common dialog.
        DialogNewUtils.showCommonDialog(
                context, R.string.common_check_clear_all_msg, () -> AuxApi
                        .getApi()
                        .deleteAllPushRecord()
                        .compose(ComposeHelper.response(new IProgressImpl(context),
                                new OnToastDataFail()))
                        .compose(RxLife.with(this).bindOnDestroy())
                        .subscribe(o -> {
                            //消息删除成功
                            MyToast.show(R.string.common_notice_clear_success);
                            recyclerViewAdapter.clear();
                            // After a successful clear, the empty view takes the place of the
                            // list.
                            bindingView.llEmpty.setVisibility(View.VISIBLE);
                            bindingView.llHasData.setVisibility(View.GONE);
                        }));
    }

    private void goNotifySetting() {
        // Settings open only when notifications are disabled, which is also the only state in
        // which onResume shows this button.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            PermissionUtils.gotoAppSetting(requireContext());
        }
    }

    private void getAllRecordReadState() {
        AuxApi
                .getApi()
                .getNotReadCount()
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(integer -> {
                    // A count of zero hides the mark-all-read button, and any other count shows
                    // it.
                    if (integer == 0) {
                        bindingView.btnAllRead.setVisibility(View.GONE);
                    } else {//全部已读
                        bindingView.btnAllRead.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        //查看通知授权状态，未授权则提供跳转到授权通知界面
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            bindingView.btnOpenNotify.setVisibility(View.GONE);
            bindingView.llDivider.setVisibility(View.VISIBLE);
        } else {
            bindingView.btnOpenNotify.setVisibility(View.VISIBLE);
            bindingView.llDivider.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void Subscribe(MsgArriveEvent msgArriveEvent) {
        // A new message resets to page 0 and reloads with a progress dialog, which replaces the
        // shown list.
        page = 0;
        getPushRecordList(true, aBoolean -> {
        });
    }
}
