/*
 * Lists the devices shared with the one person chosen on SubuserListPage, and lets the user remove
 * each share after confirming. initDevice loads the devices and closes the page when none are
 * left. For timed shares (user tag 2) it also starts a minute countdown for each device. Every
 * countdown message carries its ShareDevice, moves that device's expiry 60 closer, and closes the
 * page once a share has run out. The person bean is read in onFinishedCreate, and the adapter, the
 * handler and initDevice all depend on it.
 */
package com.elrorel.smarthome.activity.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ShareDevice;
import com.elrorel.smarthome.bean.ShareFriendBean;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * des: 用户的设备分享列表
 */
@TitlebarStyle("white")
public class UserShareDeviceListPage extends AuxFineFragment {
    // -----------------页面关联接口----------------------
    @Override
    public int getlayout() {
        return R.layout.user_share_device_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The ShareFriendBean sent by SubuserListPage. It must be set before initDevice or the
        // handler run.
        selectShareBean = (ShareFriendBean) getData();
        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle(selectShareBean.getUsername());

        //RecyclerView框架初始化：：父框+适配器
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), com.elrorel.smarthome.device.R.drawable.divider_list_item_1dp_1));
        recyclerView.addItemDecoration(dividerItemDecoration);
        //注册设备子项Adapter
        recyclerView.setAdapter(recyclerAdapter = new RecyclerAdapter<ShareDevice>(R.layout.item_user_device1, null) {
            @Override
            protected void convert(AdapterHelper helper, final ShareDevice item, int position) {
                // The device image is looked up from the device id, and the text shown is the
                // device alias.
                helper.setImageUrl(R.id.device_iv, VDeviceManager.getEntityUriByDeviceId(item.getDeviceId()));
                helper.setText(R.id.share_name_tv, item.getDevAlias());
                helper.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // relieve runs only when the delete dialog is confirmed.
                        DialogUtils.showCancelSureDialog(context, R.string.common_scene_delete_share, new Action0() {
                            @Override
                            public void call() {
                                relieve(item);
                            }
                        });
                    }
                });
                // Only tag 2 shares show the remaining time. For other tags the time text is
                // hidden.
                if (item.getUserTag() == 2) {
                    helper.setVisible(R.id.tv_time, true);
                    // Minutes left, rounded up, measured against the person's currentTimestamp. A
                    // gap of 3700 gives (3700+60)/60 = 62 minutes, and a gap of 30 gives 1 minute.
                    long timeS = (item.getExpiredAt() - selectShareBean.getCurrentTimestamp() + 60) / 60;
                    long h = timeS / 60;
                    // 62 minutes shows as 1 hour 2 minutes. Under an hour, only the minutes are
                    // shown.
                    if (h > 0) {
                        helper.setText(R.id.tv_time, h + "小时" + timeS % 60 + "分钟后失效");
                    } else {
                        helper.setText(R.id.tv_time, timeS % 60 + "分钟后失效");
                    }
                } else {
                    helper.setVisible(R.id.tv_time, false);
                }
            }
        });
        initDevice();
    }

    private RecyclerAdapter<ShareDevice> recyclerAdapter;
    private ShareFriendBean selectShareBean;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the device that initDevice attached. A message without one does nothing
            // and is not posted again.
            ShareDevice shareDevice = (ShareDevice) msg.obj;
            if (shareDevice != null) {
                Finelog.d("移调：" +shareDevice.getExpiredAt() + "," + selectShareBean.getCurrentTimestamp());
                // Same as gap > 0. A gap of 90 ticks to 30, then to -30, and the tick after that
                // closes the page.
                if (shareDevice.getExpiredAt() - selectShareBean.getCurrentTimestamp() + 60 > 60) {
                    shareDevice.setExpiredAt(shareDevice.getExpiredAt() - 60);
                    // All rows are redrawn so every countdown text takes the new expiry.
                    recyclerAdapter.notifyDataSetChanged();
                } else {
                    // A single expired share closes the whole page, even if other devices are
                    // still listed.
                    finish();
                }
                Message message = new Message();
                message.obj = shareDevice;
                // The same device is posted again a minute later, even after finish(). onDestroy
                // clears it.
                handler.sendMessageDelayed(message, 60000);
            }
        }
    };

    private void relieve(ShareDevice user) {
        // Sends this device's own uid, tag, QR batch and device id, so only that one share is
        // removed.
        AuxApi.getInstance().relieveUser(user.getUid(), "" + user.getUserTag(), user.getQrBatch(), user.getDeviceId(), context)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        MyToast.show(R.string.common_device_share_delete_success);
                        // The reload after a removal closes the page when the last device is gone.
                        initDevice();
                    }
                }, MyToast::show);
    }

    public void initDevice() {
        String qrBach = null;
        // Same batch rule as SubuserListPage.relieve: tag 1 sends no QR batch.
        if (selectShareBean.getUserTag() != 1) {
            qrBach = selectShareBean.getQrBatch();
        }
        AuxApi.getInstance().getShareDevice(selectShareBean.getUid(), "" + selectShareBean.getUserTag(), qrBach, context)
                .subscribe(new Action1<List<ShareDevice>>() {
                    @Override
                    public void call(List<ShareDevice> o) {
                        // An empty result closes the page instead of showing an empty list.
                        if (o.size() == 0) {
                            finish();
                        } else {
                            recyclerAdapter.setData(o);
                            // Only tag 2 shares have an expiry, so only they start a per-device
                            // countdown. Each reload clears the earlier chains before posting
                            // new ones.
                            if (selectShareBean.getUserTag() == 2) {
                                handler.removeCallbacksAndMessages(null);
                                for (ShareDevice d : o) {
                                    Message message = new Message();
                                    message.obj = d;
                                    handler.sendMessageDelayed(message, 60000);
                                }
                            }
                        }
                    }
                }, MyToast::show);
    }

    @Override
    public void onDestroy() {
        // The timed shares keep posting countdown messages, so they must all be cleared here.
        super.onDestroy();
        // countdown messages are posted without a "what" code, so clear them all
        handler.removeCallbacksAndMessages(null);
    }

}
