/*
 * A dialog base that keeps two selectable lists: top options, where freshView leaves exactly one
 * checked, and month chips that each toggle on their own. freshView checks the option at a
 * position, unchecks the rest, redraws the top list and shows the month area only when the chosen
 * option has type 3. Subclasses must assign recycle_top, its adapter and lin_month before
 * freshView runs, since they are not set here. As a lifecycle observer, the dialog dismisses
 * itself on destroy if it is showing.
 */
package com.elrorel.smarthome.push.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

public class BaseMsgPushSmartTipDialog extends Dialog implements LifecycleObserver {
    protected RecyclerView recycle_top;
    protected RecyclerView recycle_bottom;
    protected View lin_month;
    protected List<TopClass> listTop = new ArrayList<>();
    protected List<MonClass> listBottom = new ArrayList<>();

    /**
     * Example: with three options and pos 1, index 1 becomes checked and indexes 0 and 2 are
     * unchecked; the month row shows only if index 1 has type 3. A pos outside the list checks
     * nothing and hides the month row.
     */
    protected void freshView(int pos) {
        boolean bShow = false;
        for (int i = 0; i < listTop.size(); i++) {
            if (i == pos) {
                listTop.get(i).setChecked(true);
                if (listTop.get(i).isSelfChooseMonth()) {
                    bShow = true;
                }
            } else listTop.get(i).setChecked(false);

        }
        // The whole list is redrawn because any row's checked state may have changed; this throws
        // if no adapter has been set.
        recycle_top.getAdapter().notifyDataSetChanged();
        lin_month.setVisibility(bShow ? View.VISIBLE : View.GONE);

    }

    public BaseMsgPushSmartTipDialog(Context context) {
        super(context);
    }

    public BaseMsgPushSmartTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseMsgPushSmartTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * This runs only once the dialog is added as an observer to some lifecycle; dismissing a
     * showing dialog when its owner is destroyed keeps its window from outliving that owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }

    }

    protected class TopClass {
        private String name;
        private String desc;
        private boolean isChecked;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Type 3 is the one option that makes freshView show the month area.
         */
        public boolean isSelfChooseMonth() {
            return type == 3;
        }

        public TopClass(String name, String desc, boolean isChecked, int type) {
            this.name = name;
            this.type = type;
            this.desc = desc;
            this.isChecked = isChecked;
        }

        /**
         * Leaves isChecked false and type 0, so this option never shows the month area.
         */
        public TopClass(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


    protected class SmartTipMonthAdapter extends RecyclerAdapter<MonClass> {

        public SmartTipMonthAdapter(int itemLayoutId, List<MonClass> data) {
            super(itemLayoutId, data);
        }

        /**
         * Checked chips get a filled background and no border; unchecked chips get a thin faint
         * border on white.
         */
        @Override
        protected void convert(AdapterHelper helper, MonClass item, int pos) {

            //文本赋值
            helper.setText(R.id.tv_num, item.getMonth() + "");

            RoundTextView roundTextView = helper.getView(R.id.tv_num);
            if (item.isCheck()) {
                //选中
                roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF1878EB"));
                roundTextView.getDelegate().setStrokeWidth(0);
                roundTextView.setTextColor(Color.parseColor("#FFFFFFFF"));

            } else {
                //非选中
                roundTextView.setTextColor(Color.parseColor("#99000000"));
                roundTextView.getDelegate().setStrokeWidth(1);
                roundTextView.getDelegate().setStrokeColor(Color.parseColor("#14000000"));
                roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
            // The toggle is read from the bound item but written through listBottom by position,
            // so it reaches that item only when the adapter data is listBottom or a list in the
            // same order. notifyItemChanged rebinds just this row so its colours follow the new
            // state.
            helper.setOnClickListener(v -> {
                boolean check = !item.isCheck();
                listBottom.get(pos).setCheck(check);
                notifyItemChanged(pos);
            });

        }
    }

    protected class MonClass {
        private int month;
        private boolean isCheck;

        /**
         * The month starts unchecked.
         */
        public MonClass(int month) {
            this.month = month;
        }

        public MonClass(int month, boolean isCheck) {
            this.month = month;
            this.isCheck = isCheck;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

}
