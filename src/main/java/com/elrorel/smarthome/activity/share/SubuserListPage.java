/*
 * Shows the people a user shares devices with, as a family section and a friends section, each
 * under a header row that carries its count. initFamilyList requests both groups together and
 * rebuilds the adapter data, and it runs each time the page becomes visible and after a successful
 * removal. A handler ticks once a minute and moves each timed share 60 closer to its end. When any
 * timed share has run out, the tick reloads the lists. Tapping a row opens that person's shared
 * devices, and the delete button removes the person after a confirm dialog.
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
import com.dormelor.logic.StateViewAdapter;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ShareFriendBean;
import com.elrorel.smarthome.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;

import zz.base.lib.log.Finelog;

/**
 * des: 子用户列表/好友列表
 */
@TitlebarStyle("white")
public class SubuserListPage extends AuxFineFragment {
    // -----------------页面关联接口----------------------
    @Override
    public int getlayout() {
        return R.layout.subuser_share_list_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // mStateView falls back to this layout when both groups come back empty or when the
        // request fails.
        mStateView.mStateView.setEmptyResource(R.layout.empty_user);

        //RecyclerView框架初始化：：父框+适配器
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), com.elrorel.smarthome.device.R.drawable.divider_list_item_1dp_1));
        recyclerView.addItemDecoration(dividerItemDecoration);
        //注册title和antity的子项Adapter
        recyclerView.setAdapter(recyclerMAdapter = RecyclerMAdapter.create()
                .register(R.layout.item_share_title, new AdapterHelperInjector<String>() {
                    @Override
                    public void onInject(String item, AdapterHelper helper, int position) {
                        // Header rows are the String items that initFamilyList puts before each
                        // section.
                        helper.setText(R.id.tv_family, item);
                    }
                })
                .register(R.layout.item_share_user1, new AdapterHelperInjector<ShareFriendBean>() {
                    @Override
                    public void onInject(ShareFriendBean item, AdapterHelper helper, int position) {
                        helper.setText(R.id.tv_name, item.getUsername());
                        helper.setText(R.id.tv_num, item.getShareTotal() + "台设备");
                        helper.setOnClickListener(R.id.btnDel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackInstrument.trackViewOnClick(v);
                                // relieve runs only if the dialog is confirmed. Cancelling leaves
                                // the list as it is.
                                DialogUtils.showCancelSureDialog(context, R.string.common_delete_user_and_device, new Action0() {
                                    @Override
                                    public void call() {
                                        relieve(item);
                                    }
                                });
                            }
                        });
                        helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackInstrument.trackViewOnClick(v);
                                // The bean travels to UserShareDeviceListPage, which reads it back
                                // through getData(). When this page is shown again,
                                // onSupportVisible reloads it.
                                AuxRouter.toAuxFineActivity(UserShareDeviceListPage.class, item);
                            }


                        });
                    }
                }));
        // Starts the minute tick under code 101. handleMessage posts it again each time, and
        // onDestroy removes it.
        handler.sendEmptyMessageDelayed(101, 60000);
    }

    /**
     * Minute timer that counts down expiring shares inside the adapter's own items, without asking
     * the server.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (recyclerMAdapter != null) {
                List list = recyclerMAdapter.getList();
                boolean isRefresh = false;
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);
                    if (o instanceof ShareFriendBean) {
                        ShareFriendBean shareFriendBean = (ShareFriendBean) o;
                        // An expiredAt of 0 marks a share with no expiry, so that row is never
                        // counted down.
                        if (shareFriendBean.getExpiredAt() != 0) {
                            // Each tick cuts the gap to currentTimestamp by 60. For a gap of 150
                            // the ticks give 90, then 30, then -30, and the next tick sees the
                            // share has expired and asks for a reload.
                            if (shareFriendBean.getExpiredAt() - shareFriendBean.getCurrentTimestamp() > 0) {
                                shareFriendBean.setExpiredAt(shareFriendBean.getExpiredAt() - 60);
                                // Only the changed row is redrawn, not the whole list.
                                recyclerMAdapter.notifyItemChanged(i);
                            } else {
                                isRefresh = true;
                            }
                        }
                    }
                }
                // Several shares can expire on the same tick, but they cause one reload, not one
                // per share.
                if (isRefresh) {
                    initFamilyList();
                }
            }

            // The tick is posted again even when the adapter is still null. Only onDestroy ends
            // the chain.
            handler.sendEmptyMessageDelayed(101, 60000);
        }
    };

    //----------------------------辅助视图框骨架----------------------------------
    protected StateViewAdapter mStateView = new StateViewAdapter(this, R.id.contentView);
    /**
     * Stays null until onFinishedCreate sets it, and the handler checks for that.
     */
    private RecyclerMAdapter recyclerMAdapter;

    //-----------------进入该fragment的处理函数------------------------
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every visit. A removal made on the device page therefore shows up when the
        // user comes back.
        initFamilyList();
    }

    /**
     * One list is reused for every load, and it holds header Strings mixed with ShareFriendBean
     * items.
     */
    ArrayList list = new ArrayList();

    //---------------------其它请求-----------------------------------
    public void initFamilyList() {
        // zip waits until both requests have emitted, then combines them once. If either request
        // fails, the result goes to onError instead.
        Observable.zip(AuxApi.getInstance().getShareFamily(context), AuxApi.getInstance().getShareFriends(context), new Func2<List<ShareFriendBean>, List<ShareFriendBean>, Boolean>() {
            @Override
            public Boolean call(List<ShareFriendBean> shareFamily, List<ShareFriendBean> shareFriendBeans) {
                // The list is cleared first because it is shared, so a reload never stacks old
                // rows on top of new ones.
                list.clear();
                if (shareFamily != null && shareFamily.size() > 0) {
                    // With 2 family members and no friends, the list becomes the family header
                    // with count 2, then the two users, and the friends section is left out.
                    list.add("家人列表（" + shareFamily.size() + "）");
                    for (ShareFriendBean user : shareFamily) {
                        list.add(user);
                    }
                }
                if (shareFriendBeans != null && shareFriendBeans.size() > 0) {
                    list.add("好友列表（" + shareFriendBeans.size() + "）");
                    for (ShareFriendBean user : shareFriendBeans) {
                        list.add(user);
                    }
                }
                recyclerMAdapter.setData(list);
                // True when at least one section has people, and onNext uses it to choose between
                // content and the empty view.
                return (shareFamily != null && shareFamily.size() > 0) || (shareFriendBeans != null && shareFriendBeans.size() > 0);
            }
        }).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyToast.show(e);
                // A failed load shows the empty view, even if rows loaded earlier are still in the
                // adapter.
                mStateView.showEmpty();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    mStateView.showContent();
                } else {
                    mStateView.showEmpty();
                }
            }
        });
    }

    public void relieve(ShareFriendBean user) {
        String qrBach = null;
        // For a user tag of 1 no batch is sent. Every other tag sends the user's QR batch.
        if (user.getUserTag() != 1) {
            qrBach = user.getQrBatch();
        }
        Finelog.d("删除操作：" + qrBach);
        // The device id is null here, unlike the single-device removal in UserShareDeviceListPage.
        AuxApi.getInstance().relieveUser(user.getUid(), "" + user.getUserTag(), qrBach, null, context)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        MyToast.show(R.string.common_device_share_delete_success);
                        // The lists are reloaded after a removal, so counts and headers are
                        // rebuilt. Errors only raise a toast.
                        initFamilyList();
                    }
                }, MyToast::show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending code-101 tick so the timer stops when the page goes away.
        handler.removeMessages(101);
    }
}
