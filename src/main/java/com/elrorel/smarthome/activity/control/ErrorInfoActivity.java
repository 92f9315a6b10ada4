/*
 * Activity that opens from a push notification and lists the faults it carries. onCreate and
 * onNewIntent hand the intent to an UmengNotifyClick handler. Its onMessage reads the device alias
 * and fault from the message extras, then on the UI thread sets the title, appends the fault and
 * calls updateErrorList. Two sections, faults and filter notices, each bound to its own list and
 * adapter, are hidden while their list is empty. Tapping the fault row opens the repair route
 * after a phone login check, and the back pane returns to MainActivity.
 */
package com.elrorel.smarthome.activity.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.baseadapter.BaseRecyclerViewAdapter;
import com.dormelor.baseadapter.BaseViewHolderImpl;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.ErrorBean;
import com.elrorel.statusbar.StatusBarHelp;
import com.elrorel.widget.supert.SuperTitlebar;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class ErrorInfoActivity extends Activity {

    /**
     * Passed to errorAdapter at construction and appended by onMessage; items are never removed,
     * so later pushes add to earlier faults.
     */
    private final List<ErrorBean> errorBeans = new ArrayList<>();
    private final List<ErrorBean> strainerBeans = new ArrayList<>();
    private BaseRecyclerViewAdapter errorAdapter;
    private BaseRecyclerViewAdapter strainerAdapter;
    private RecyclerView lv_device_error;
    private RecyclerView lv_strainer_info;
    private TextView tv_error;
    private TextView tv_stainer;
    private SuperTitlebar titlebar;
    private View lly_error;
    private View lly_strainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelp.tintStatusBarWhite(this);
        setContentView(R.layout.activity_error_info);
        //转发intent给推送点击处理
        mNotificationClick.onCreate(this, getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A push that reaches an already open activity arrives here; forwarding it adds that
        // push's fault to the list.
        super.onNewIntent(intent);
        //转发intent给推送点击处理
        mNotificationClick.onNewIntent(intent);
    }


    private void initView() {
        titlebar = findViewById(R.id.titlebar);
        // The left pane starts MainActivity and finishes this activity instead of just closing it.
        titlebar.getLeftPane().setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        lv_device_error = findViewById(R.id.lv_device_error);
        lv_strainer_info = findViewById(R.id.lv_strainer_info);
        tv_error = findViewById(R.id.tv_error);
        tv_stainer = findViewById(R.id.tv_stainer);
        lly_error = findViewById(R.id.lly_error);
        lly_strainer = findViewById(R.id.lly_strainer);

        // Uses only the first fault; updateErrorList shows this row only when errorBeans has at
        // least one item.
        lly_error.setOnClickListener(v -> {
            ErrorBean errorBean = errorBeans.get(0);
            Bundle bundle = new Bundle();
            bundle.putString("error", errorBean.getFaultReason());
            // The phone interceptor emits a login flag: true opens the repair page with the fault
            // reason under "error", false does nothing, and errors are only logged.
            ARouter.getInstance().navigation(PassportService.class)
                    .interceptorPhone(this)
                    .subscribe(login -> {
                        if (login) {
                            AuxRouter.toAuxFineActivity("/aftersale/repair", bundle);
                        }
                    }, Finelog::e);
        });

        errorAdapter = new BaseRecyclerViewAdapter<ErrorBean>(errorBeans) {
            @Override
            protected int bindLayoutId(int viewType) {
                return R.layout.item_error_info;
            }
            @Override
            protected void initView(ErrorBean itemData, BaseViewHolderImpl holder) {
                holder.setText(R.id.tv_error_name, itemData.getFaultReason());
            }
        };
        lv_device_error.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lv_device_error.setAdapter(errorAdapter);

        strainerAdapter = new BaseRecyclerViewAdapter<ErrorBean>(strainerBeans) {
            @Override
            protected int bindLayoutId(int viewType) {
                return R.layout.item_error_info1;
            }

            // This layout carries both text views; filter rows show tv_error_strainer and hide
            // tv_error_name.
            @Override
            protected void initView(ErrorBean itemData, BaseViewHolderImpl holder) {
                holder.setText(R.id.tv_error_strainer, itemData.getFaultReason());
                holder.setVisibility(R.id.tv_error_strainer, View.VISIBLE);
                holder.setVisibility(R.id.tv_error_name, View.GONE);
            }
        };
        lv_strainer_info.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lv_strainer_info.setAdapter(strainerAdapter);
    }

    // 更新整个故障列表
    public void updateErrorList() {
        // Title, row and list of a section are shown or hidden together; setData is only called
        // when the list has items.
        if (errorBeans.size() == 0) {
            tv_error.setVisibility(View.GONE);
            lly_error.setVisibility(View.GONE);
            lv_device_error.setVisibility(View.GONE);
        } else {
            tv_error.setVisibility(View.VISIBLE);
            lly_error.setVisibility(View.VISIBLE);
            lv_device_error.setVisibility(View.VISIBLE);
            errorAdapter.setData(errorBeans);
        }
        if (strainerBeans.size() == 0) {
            lly_strainer.setVisibility(View.GONE);
            tv_stainer.setVisibility(View.GONE);
            lv_strainer_info.setVisibility(View.GONE);
        } else {
            lly_strainer.setVisibility(View.VISIBLE);
            tv_stainer.setVisibility(View.VISIBLE);
            lv_strainer_info.setVisibility(View.VISIBLE);
            strainerAdapter.setData(strainerBeans);
        }
    }


    /**
     * Written by onMessage before it posts to the UI thread, and read in the posted Runnable.
     */
    private String deviceAlias;
    private String fault;
    /**
     * 推送消息点击回调
     */
    private final UmengNotifyClick mNotificationClick = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {
            deviceAlias = message.extra.get("devAlias");
            fault = message.extra.get("fault");
            Finelog.i("onMessage","devAlias: " + deviceAlias +", fault: " + fault);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A push without a device alias closes the activity instead of showing an
                    // untitled list.
                    if (TextUtils.isEmpty(deviceAlias)) {
                        finish();
                        return;
                    }
                    titlebar.setTitle(deviceAlias);
                    errorBeans.add(new ErrorBean(fault));
                    updateErrorList();
                }
            });
        }
    };
}
