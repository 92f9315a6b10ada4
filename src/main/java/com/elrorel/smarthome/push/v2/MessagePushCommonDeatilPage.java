/*
 * Shows a paged list of push messages, either for one device when a non-empty deviceId argument is
 * present, or for one notification type otherwise. getPushRecordList is the only loader. It runs
 * on every resume, on pull-to-refresh, on load-more, after clear-all and when a MsgArriveEvent
 * arrives. It resets or advances page, picks the device or type endpoint, and accumulates results
 * into pushRecordList, which the adapter renders. showListView switches between the empty and data
 * states and ends the refresh animations, and onDestroyView asks the view model to mark the shown
 * messages read.
 */
package com.elrorel.smarthome.push.v2;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.MsgPushClearDialog;
import com.elrorel.event.MsgArriveEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.PushMsgCommonListData;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.PageMessagePushCommonDetailBinding;
import com.elrorel.smarthome.utils.PushOpenActivityManager;
import com.elrorel.widget.RefreshFooter;
import com.elrorel.widget.RefreshHeader;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.Observable;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@EventEnable
public class MessagePushCommonDeatilPage extends BaseAuxPage<MessagePushCenterViewModel, PageMessagePushCommonDetailBinding> {

    /**
     * Only notifyType is put in the bundle, so a page opened through this method always runs in
     * type mode; device mode needs deviceId in the arguments, which this method never sets.
     */
    public static void enter(int notifType) {
        Bundle bundle = new Bundle();
        bundle.putInt("notifyType", notifType);
        AuxRouter.toAuxActivity(MessagePushCommonDeatilPage.class, bundle);
    }

    private RecyclerMAdapter recyclerViewAdapter;

    /**
     * Replaced in initView by getInt, which yields 0 rather than -1 when the key is absent from
     * non-null arguments.
     */
    private int notifyType = -1;
    /**
     * Zero-based index of the last page requested: refresh resets it to 0, load-more increments
     * it, and a failed load-more rolls it back.
     */
    private int page = 0;
    /**
     * Page size; a response shorter than this marks the end of the data.
     */
    private int size = 20;
    /**
     * Cleared by the first getPushRecordList call, so only the first onResume passes showProgress
     * true and later resumes reload without a dialog.
     */
    private boolean isFirst = true;
    private boolean isDeviceList = false;
    private String deviceId;
    private String img = null;
    private String name = null;

    @Override
    protected int getLayout() {
        return R.layout.page_message_push_common_detail;
    }

    @Override
    protected void onViewInit() {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 0 and replaces the list, dropping any extra pages loaded
        // earlier.
        getPushRecordList(isFirst, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same device-or-type choice as the list, so exactly the set that was displayed
        // is marked read.
        viewModel.readMsgLog(isDeviceList, notifyType, deviceId);
    }

    /**
     * Raw list shared by the loader and the adapter; pages are appended to it and it is cleared
     * only on a successful refresh.
     */
    private List pushRecordList = new ArrayList();

    private void initView() {
        if (getArguments() != null) {
            notifyType = getArguments().getInt("notifyType");
            deviceId = getArguments().getString("deviceId");
            img = getArguments().getString("img");
            name = getArguments().getString("name");
            // A non-empty deviceId switches the whole page to device mode: title from name, device
            // endpoints for listing and clearing, and an unread tip on every row.
            if (!TextUtils.isEmpty(deviceId)) {
                isDeviceList = true;
            }
        }
        Finelog.e("noty", "notifyType=" + notifyType);
        // Stroking the glyph outlines with width 1 on top of the fill thickens the title text.
        bindingView.tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        bindingView.tvTitle.getPaint().setStrokeWidth(1);
        if (isDeviceList) {
            bindingView.tvTitle.setText(name + "提醒");
        } else {
            bindingView.tvTitle.setText(viewModel.getTitleByCommonTypeMsg(notifyType));
        }

        // Starts in the empty state with the clear button hidden; showListView reveals both once a
        // load finishes with rows.
        bindingView.llEmpty.setVisibility(View.VISIBLE);
        bindingView.btnClear.setVisibility(View.GONE);
        bindingView.btnBack.setOnClickListener(view -> {
            context.onBackPressed();
        });
        bindingView.btnClear.setOnClickListener(view -> {
            MsgPushClearDialog dialog = new MsgPushClearDialog(getContext(), "是否确认清空所有消息?",
                    () -> {

                        // The delete request carries either deviceId or notifyType, mirroring the
                        // mode used for listing.
                        Map<String, Object> reqParam = new HashMap<>();
                        Observable observable;
                        if (isDeviceList) {
                            reqParam.put("deviceId", deviceId);
                            observable = AuxApi.getApi().deleteAllByDevice(reqParam);
                        } else {
                            reqParam.put("notifyType", notifyType);
                            observable = AuxApi.getApi().deleteAllByType(reqParam);
                        }

                        observable.compose(ComposeHelper.response(
                                        new IProgressImpl(context),
                                        new OnToastDataFail())
                                ).compose(RxLife.with(this).bindOnDestroy())
                                .subscribe(baseResponse -> {
                                    // Reloads page 0 without its own dialog, since the delete
                                    // already showed one; an empty result then flips the page to
                                    // the empty state.
                                    getPushRecordList(false, true);
                                });
                    });
            dialog.show();
        });
        bindingView.refreshLayout.setRefreshHeader(new RefreshHeader(context));
        bindingView.refreshLayout.setRefreshFooter(new RefreshFooter(context));
        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> {
            getPushRecordList(false, true);
        });
        bindingView.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getPushRecordList(false, false);
        });

        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAdapter = RecyclerMAdapter.create()
                .register(R.layout.item_push_center_all_msg, new AdapterHelperInjector<PushMsgCommonListData.ContentBean>() {
                    @Override
                    public void onInject(PushMsgCommonListData.ContentBean bindingItemArgs, AdapterHelper helper, int position) {
                        helper.setText(R.id.tv_title, bindingItemArgs.getTitle());
                        helper.setText(R.id.tv_content, bindingItemArgs.getNotifyContent());
                        // img comes only from the arguments, so rows keep the layout's icon when
                        // none was passed.
                        if (!TextUtils.isEmpty(img)) {
                            helper.setImageUrl(R.id.iv_icon, img);
                        }
                        helper.setText(R.id.tv_data, viewModel.formatTimestamp(bindingItemArgs.getPushTime()) + "");
                        // All three badges are hidden first because row views are recycled; only
                        // the unread tip may then be re-shown.
                        helper.setVisible(R.id.ll_msg_tip, false);
                        helper.setVisible(R.id.ll_msg_num, false);
                        helper.setVisible(R.id.ll_msg_num_more, false);
                        // In device mode the unread tip follows isState, but rows get no click
                        // handler.
                        if (isDeviceList) {
                            helper.setVisible(R.id.ll_msg_tip, !bindingItemArgs.isState());
                        } else {
                            // only these message types show the unread mark and open a page on click
                            switch (notifyType) {
                                case 102:
                                case 103:
                                    helper.setVisible(R.id.ll_msg_tip, !bindingItemArgs.isState());
                                    helper.setOnClickListener(view -> {
                                        // Marks this one message read and opens its target from
                                        // extras; the row's tip stays until the list is next
                                        // loaded, for example by the reload in onResume.
                                        viewModel.readSingleMsgLog(MessagePushCommonDeatilPage.this, bindingItemArgs.getId());
                                        PushOpenActivityManager.openPageFromMsgList(bindingItemArgs.getExtras(), bindingItemArgs.getTitle());
                                    });
                                    break;
                            }
                        }
                    }
                }).attachTo(bindingView.recyclerView);
    }

    private void deleteAllRecord() {
    }

    private void getPushRecordList(boolean showProgress, boolean isRefersh) {
        // Any call, not just the one from onResume, ends the first-load state.
        isFirst = false;
        // A progress dialog is created only when showProgress is true.
        IProgressImpl progress = showProgress ? new IProgressImpl(context) : null;
        if (isRefersh) {
            page = 0;
        } else {
            // Example: with pages 0 and 1 loaded, page is 1 and load-more requests page 2; if that
            // fails, onFail sets page back to 1 so the next load-more asks for page 2 again.
            page = page + 1;
        }
        Observable observable;
        if (isDeviceList) {
            observable = AuxApi.getApi().getPushMsgV2ListByDevice(deviceId, page, size);
        } else {
            observable = AuxApi.getApi().getPushMsgV2ListByType(notifyType, page, size);
        }
        observable.compose(ComposeHelper.response(
                                progress,
                                new OnToastDataFail() {
                                    @Override
                                    public void onFail(String code) {
                                        super.onFail(code);
                                        if (!isRefersh) {
                                            page = page - 1;
                                        }
                                        // On failure the rows already loaded stay visible, and
                                        // showListView stops both spinners.
                                        showListView(pushRecordList.size() > 0);

                                    }
                                }
                        )
                ).compose(RxLife.with(this).bindOnDestroy())
                .subscribe((Action1<PushMsgCommonListData>) pushMsgListData -> {
                    // A null response or null content leaves the list unchanged, but the adapter
                    // and empty state are still refreshed, which also ends the spinners.
                    if (pushMsgListData == null || pushMsgListData.getContent() == null) {
                    } else {
                        if (isRefersh) {
                            pushRecordList.clear();
                        }
                        // With size 20, a reply of 7 items disables further load-more. A full
                        // reply of 20 leaves it enabled, so the next request returns fewer items
                        // (possibly 0) and disables it then.
                        if (pushMsgListData.getContent().size() < size) {
                            bindingView.refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        pushRecordList.addAll(pushMsgListData.getContent());
                    }
                    // The same list instance is handed to the adapter after every load.
                    recyclerViewAdapter.setData(pushRecordList);
                    if (pushRecordList.size() == 0) {
                        showListView(false);
                    } else {
                        showListView(true);
                    }
                });
    }


    /**
     * Switches the placeholder, the list container and the clear button together. It always
     * finishes both refresh and load-more, so every load path reaches it to stop the animations.
     */
    private void showListView(Boolean isShowList) {
        if (isShowList) {
            bindingView.llEmpty.setVisibility(View.GONE);
            bindingView.llHasData.setVisibility(View.VISIBLE);
            bindingView.btnClear.setVisibility(View.VISIBLE);
        } else {
            bindingView.llEmpty.setVisibility(View.VISIBLE);
            bindingView.llHasData.setVisibility(View.GONE);
            bindingView.btnClear.setVisibility(View.GONE);
        }

        bindingView.refreshLayout.finishRefresh();
        bindingView.refreshLayout.finishLoadMore();
    }

    @Subscribe
    public void Subscribe(MsgArriveEvent event) {
        getPushRecordList(true, true);
    }

}
