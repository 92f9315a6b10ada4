/*
 * Shows a bottom dialog for choosing when a filter-cleaning reminder is sent: smart, every month,
 * every quarter, or a custom set of months (types 0 to 3). setData turns the incoming
 * comma-separated month string into one checked option and, for custom, checked months in a
 * 12-month grid. sendData turns the choice back into such a string for the listener. The option
 * list, month list, recycler views and month container belong to the parent dialog class. The
 * adapters here render them, and initView refreshes both after any change.
 */
package com.elrorel.smarthome.push.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.R;

import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

public class MsgPushSmartTipDialog extends BaseMsgPushSmartTipDialog {
    private String time;
    private Activity activity;
    private OnChooseMonthListener onChooseMonthListener;
    /**
     * When false, the type-0 smart option is left out of the option list.
     */
    private boolean isSmartOpen = false;

    public MsgPushSmartTipDialog(Activity context, boolean isSmartOpen, String time, OnChooseMonthListener onChooseMonthListener) {
        super(context, R.style.BottomDialogs);
        if(context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        this.onChooseMonthListener = onChooseMonthListener;
        this.time = time;
        this.isSmartOpen = isSmartOpen;
        this.activity = context;
        this.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);//设置Dialog可被取消
        this.setContentView(com.elrorel.smarthome.R.layout.dialog_msg_push_smart_tip);//为Dialog设置布局
        this.getWindow().setLayout(-1, -2);//设置弹窗宽度铺满，高度自适应
        this.getWindow().setGravity(Gravity.BOTTOM);//设置弹窗的位置

        recycle_top = findViewById(com.elrorel.smarthome.R.id.recycle_top);
        lin_month = findViewById(com.elrorel.smarthome.R.id.lin_month);
        recycle_bottom = findViewById(com.elrorel.smarthome.R.id.recycle_bottom);

        // The month grid stays hidden unless the saved months form a custom set.
        lin_month.setVisibility(View.GONE);

        recycle_top.setLayoutManager(new LinearLayoutManager(activity));
        // Six columns lay the 12 months out in two rows.
        recycle_bottom.setLayoutManager(
                new GridLayoutManager(activity, 6)
        );

        recycle_top.setAdapter(new SmartTipTopAdapter(com.elrorel.smarthome.R.layout.item_push_msg_smart_tip, listTop));

        recycle_bottom.setAdapter(new SmartTipMonthAdapter(com.elrorel.smarthome.R.layout.item_push_msg_smart_tip_month, listBottom));

        TextView tv_cancel = findViewById(com.elrorel.smarthome.R.id.btn_cancel);
        tv_cancel.setOnClickListener(v -> dismiss());

        TextView tv_ok = findViewById(com.elrorel.smarthome.R.id.btn_ok);
        ViewUtils.setStrokeWidth(tv_ok, 0.6f);
        // OK does not dismiss here; sendData dismisses only after a valid choice, so a custom
        // choice with no months keeps the dialog open.
        tv_ok.setOnClickListener(v -> {
            sendData();
        });


        // Runs last because it ends in initView, which needs both adapters to be set.
        setData();
    }

    private void sendData() {
        // With no listener, OK does nothing and the dialog stays open.
        if(onChooseMonthListener == null) return;
        // If no option is checked, type stays 0 and the result is the empty string.
        int type = 0;
        for(int i = 0; i < listTop.size(); i++) {
            TopClass monClass = listTop.get(i);
            if(monClass.isChecked()) {
                type = monClass.getType();
                break;
            }
        }
        String month;
        if(type == 0){
            month = "";
        }else if(type == 1){
            month = "1,2,3,4,5,6,7,8,9,10,11,12";
        }else if(type == 2){
            month = "3,6,9,12";
        }else{

            // listBottom runs from 1 to 12, so the result is in ascending order: checking February
            // and November gives "2,11".
            StringBuffer sb = new StringBuffer();
            boolean hasCheck = false;
            for(int i = 0; i < listBottom.size(); i++) {
                MonClass monClass = listBottom.get(i);
                if(monClass.isCheck()) {
                    sb.append(monClass.getMonth());
                    sb.append(",");
                    hasCheck = true;
                }
            }
            // Drops the trailing comma left by the loop.
            if(sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // Shows a toast and returns without calling the listener or dismissing.
            if(!hasCheck) {
                MyToast.show("请选择月份");
                return;
            }
            month = sb.toString();
        }
        Finelog.i("获取月份","month=" + month);
        onChooseMonthListener.onChooseMonth(month);
        dismiss();
    }

    /**
     * Rebuilds both lists from scratch, then marks the option and months that match the saved time
     * string.
     */
    private void setData() {

        listTop.clear();
        //支持智能提醒时才显示该项
        if(isSmartOpen) {
            listTop.add(new TopClass("智能提醒","基于智能算法，将主动提醒你进行清洗滤网", false, 0));
        }
        listTop.add(new TopClass("每月","默认每月1号发送提醒", false, 1));
        listTop.add(new TopClass("每季","默认3月、6月、9月及12月的1号发送提醒", false, 2));
        listTop.add(new TopClass("自选月份","选择月份，默认每月1号发送提醒", false, 3));

        listBottom.clear();
        for(int i= 1; i <= 12; i++) {
            listBottom.add(new MonClass(i));
        }
        // A null or empty time selects type 0; if the smart option was left out, no option ends up
        // checked.
        if(TextUtils.isEmpty(time)) {
            //如果没有获取到时间
            setCheckByType(0);
            initView();
            return;
        }else{
            String[] strings;

            // Every entry must be a bare integer: spaces or empty entries make parseInt below
            // throw NumberFormatException.
            if(time.contains(",")){
                strings = time.split(",");
            }else{
                strings = new String[]{time};
            }

            // The all-months check runs first; a string such as "3,6,9,12" fails it on length and
            // falls to the quarter check.
            boolean b1 = containsAllMonths(strings);
            boolean b2 = containsQuarters(strings);
            if(b1){
                setCheckByType(1);
                initView();
                return;
            } else if(b2){
                setCheckByType(2);
                initView();
                return;
            }
            // Anything else is a custom set: "1,4" checks January and April, while a value outside
            // 1 to 12 matches no month and is ignored.
            for (int i = 0, len = strings.length; i < len; i++) {
                int item = Integer.parseInt(strings[i]);
                for(int j = 0; j < listBottom.size(); j++) {
                    MonClass monClass = listBottom.get(j);
                    if(monClass.getMonth() == item) {
                        monClass.setCheck(true);
                    }
                }
            }
            setCheckByType(3);
            lin_month.setVisibility(View.VISIBLE);
            initView();
        }
    }

    /**
     * Checks only the option whose type matches and unchecks all others; if none matches, every
     * option ends up unchecked.
     */
    private void setCheckByType(int type) {
        for(int i = 0; i < listTop.size(); i++) {
            TopClass topClass = listTop.get(i);
            if(topClass.getType() == type) {
                topClass.setChecked(true);
            }else{
                topClass.setChecked(false);
            }
        }
    }

    private void initView() {
        recycle_top.getAdapter().notifyDataSetChanged();
        recycle_bottom.getAdapter().notifyDataSetChanged();
    }


    /**
     * True only for exactly four entries that include 3, 6, 9 and 12 in any order: "12,9,6,3"
     * passes, "3,6,9,9" fails because 12 is missing.
     */
    public boolean containsQuarters(String[] arr) {
        if (arr.length != 4) {
            return false;
        }

        int[] quarters = {3, 6, 9, 12};

        for (int quarter : quarters) {
            boolean found = false;
            for (String str : arr) {
                int num = Integer.parseInt(str);
                if (num == quarter) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }

        return true;
    }


    /**
     * Twelve entries that each include 1 to 12 cannot hold a duplicate, so this matches the full
     * year in any order.
     */
    private boolean containsAllMonths(String[] arr) {
        if (arr.length != 12) {
            return false;
        }

        for (int i = 1; i <= 12; i++) {
            boolean found = false;
            for (String str : arr) {
                int num = Integer.parseInt(str);
                if (num == i) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }

        return true;
    }

    public interface OnChooseMonthListener{
        void onChooseMonth(String month);
    }


    /**
     * Binds one reminder option per row; a tap passes the row position to freshView.
     */
    private class SmartTipTopAdapter extends RecyclerAdapter<TopClass> {

        public SmartTipTopAdapter(int layoutResId, List<TopClass> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(AdapterHelper helper, TopClass item, int position) {
            helper.setText(com.elrorel.smarthome.R.id.tv_title, item.getName());
            helper.setText(com.elrorel.smarthome.R.id.tv_desc, item.getDesc());
            // The check icon shows only on the checked option.
            helper.setVisible(com.elrorel.smarthome.R.id.iv_check, item.isChecked());
            helper.setOnClickListener(v -> freshView(position));
            // The divider is hidden on rows whose isSelfChooseMonth is true.
            helper.setVisible(com.elrorel.smarthome.R.id.view_line,!item.isSelfChooseMonth());

        }
    }

}
