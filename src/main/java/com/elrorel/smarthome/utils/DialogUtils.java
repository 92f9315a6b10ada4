/*
 * Builds and shows the app's modal dialogs: one-button notices, cancel/confirm prompts, a list
 * picker, year, year-month and full-date wheel pickers, and a bottom sharing sheet. Each method
 * sets or inflates a layout, fills in texts, and wires buttons so they dismiss the dialog and run
 * the caller's Rx action. It then shows the dialog. Plain Dialog instances shown for a
 * BaseActivity are recorded in dialogList under the activity's local class name, and
 * dismissAllDialog later uses that key to close them. The BottomDialog pickers are never recorded.
 * The wheel pickers read today's date from one shared Time field, which is refreshed with setToNow
 * each time.
 */
package com.elrorel.smarthome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.ToastMapper;
import com.elrorel.smarthome.base.BaseActivity;
import com.elrorel.smarthome.bean.DateChart;
import com.elrorel.smarthome.widget.TimePickerView;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.supert.UiUtil;
import com.elrorel.widget.wheelpicker.widgets.WheelDatePicker;
import com.elrorel.widget.wheelpicker.widgets.WheelMonthPicker;
import com.elrorel.widget.wheelpicker.widgets.WheelYearPicker;
import com.beldenix.basemodule.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class DialogUtils {
    /**
     * Keyed by the activity's local class name, so each activity class keeps at most one entry. A
     * later dialog on the same activity replaces the earlier one, and only the newest can be
     * reached through dismissAllDialog. Entries are removed only by dismissAllDialog, so a
     * dismissed dialog stays referenced until then or until it is overwritten.
     */
    public static Map<String, Dialog> dialogList = new HashMap<>();
    /**
     * Shared by the three wheel-picker methods, and each calls setToNow before reading year, month
     * and monthDay, so no value carries over from an earlier dialog. Time.month counts from 0, so
     * January reads as 0.
     */
    static Time time = new Time();

    /**
     * Turns msgID into message text through ToastMapper and delegates to the String overload,
     * returning the dialog that overload builds.
     */
    public static Dialog showDialog(Activity mActivity, String title, int msgID, Action0 callBack) {
        return showDialog(mActivity, title, ToastMapper.getInstance().getToastMsg(msgID), callBack);
    }

    public static Dialog showDialog(Activity mActivity, String title, String msg, Action0 callBack) {
        // One-button notice: title is written into tv_know, the view that takes the click, while
        // msg fills tv_content.
        final Dialog dialog = new Dialog(mActivity, com.beldenix.basemodule.R.style.LoadingDialog);
        // With both flags false, neither an outside tap nor back closes it, so the button is the
        // only way out; it dismisses first and then runs callBack when non-null.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_confirm);


        TextView tv_know = (TextView) dialog.findViewById(com.elrorel.widget.R.id.tv_know);
        tv_know.setText(title);

        TextView tv_content = (TextView) dialog.findViewById(com.elrorel.smarthome.R.id.tv_content);
        tv_content.setText(msg);
        tv_know.setOnClickListener(v -> {
            dialog.dismiss();
            if (callBack != null)
                callBack.call();
        });
        // On a finishing activity the show is skipped, yet the dialog is still recorded and
        // returned, so the caller gets a non-null dialog either way.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        // Only BaseActivity hosts are tracked; any earlier dialog recorded for the same activity
        // class is replaced by this one.
        if (mActivity instanceof BaseActivity) {
            dialogList.put(mActivity.getLocalClassName(), dialog);
        }
        return dialog;
    }

    /**
     * Same layout and button as the returning overload, but the caller picks whether back and
     * outside taps close it; such a close skips callBack. Nothing is returned.
     */
    public static void showDialog(Activity mActivity, String title, String msg, boolean cancelable, Action0 callBack) {
        final Dialog dialog = new Dialog(mActivity, com.beldenix.basemodule.R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_confirm);


        TextView tv_know = (TextView) dialog.findViewById(com.elrorel.widget.R.id.tv_know);
        tv_know.setText(title);

        TextView tv_content = (TextView) dialog.findViewById(com.elrorel.smarthome.R.id.tv_content);
        tv_content.setText(msg);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click through TrackInstrument before dismissing, which the
                // lambda-based dialogs in this class do not do.
                TrackInstrument.trackViewOnClick(view);
                dialog.dismiss();
                if (callBack != null)
                    callBack.call();
            }
        });
        dialog.show();
        if (mActivity instanceof BaseActivity) {
            dialogList.put(mActivity.getLocalClassName(), dialog);
        }
    }

    /**
     * Turns msg into text through ToastMapper and delegates to the String overload.
     */
    public static void showCancelSureDialog(Activity mActivity, int msg, Action0 sureAction) {
        showCancelSureDialog(mActivity, ToastMapper.getInstance().getToastMsg(msg), sureAction);
    }

    /**
     * Two-button prompt with no title. Cancel, back and outside taps all just dismiss; only the ok
     * button runs sureAction, after dismissing.
     */
    public static void showCancelSureDialog(Activity mActivity, String msg, Action0 sureAction) {
        final Dialog dialog = new Dialog(mActivity, com.beldenix.basemodule.R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_two_btn_no_title);

        TextView tv_content = (TextView) dialog.findViewById(com.elrorel.smarthome.R.id.tv_content);
        tv_content.setText(msg);
        dialog.findViewById(com.elrorel.smarthome.R.id.btn_cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(com.elrorel.smarthome.R.id.btn_ok).setOnClickListener(view -> {
            dialog.dismiss();
            if (sureAction != null)
                sureAction.call();
        });
        dialog.show();
        if (mActivity instanceof BaseActivity) {
            dialogList.put(mActivity.getLocalClassName(), dialog);
        }
    }

    /**
     * Same prompt with caller-chosen labels on both buttons; msg is resolved through ToastMapper
     * inline here instead of by delegation.
     */
    public static void showCancelSureDialog(Activity mActivity, int msg, String okText, String cancelText, Action0 sureAction) {
        final Dialog dialog = new Dialog(mActivity, com.beldenix.basemodule.R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_two_btn_no_title);

        TextView ok = dialog.findViewById(com.elrorel.smarthome.R.id.btn_ok);
        TextView cancle = dialog.findViewById(com.elrorel.smarthome.R.id.btn_cancel);
        cancle.setOnClickListener(v -> dialog.dismiss());
        cancle.setText(cancelText);
        ok.setText(okText);
        TextView tv_content = (TextView) dialog.findViewById(com.elrorel.smarthome.R.id.tv_content);
        tv_content.setText(ToastMapper.getInstance().getToastMsg(msg));
        ok.setOnClickListener(view -> {
            dialog.dismiss();
            if (sureAction != null)
                sureAction.call();
        });
        dialog.show();
        if (mActivity instanceof BaseActivity) {
            dialogList.put(mActivity.getLocalClassName(), dialog);
        }
    }

    /**
     * 显示PickView
     *
     * @param items         参数
     * @param defaultValues 默认展示
     */
    public static void showSelectDialog(Activity mActivity, List<String> items, String defaultValues, String title, String textUtil, TimePickerView.onSelectItemListener onSelectItemListener, Action0 okAction) {
        // The sheet comes from two inflations: the dialog_select frame (title, cancel, sure and an
        // empty container) and an item_dialog_select row holding the picker, which is then added
        // into that container.
        View outerView = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.dialog_select, null);
        View view = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.item_dialog_select, null);
        TimePickerView selectPk = (TimePickerView) view.findViewById(com.elrorel.smarthome.R.id.select_pk_1);
        initSelectPk(mActivity, selectPk);
        ((LinearLayout) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_llt)).addView(view);
        selectPk.setData(items);
        // The chosen value reaches the caller only through onSelectItemListener; the sure button
        // below runs okAction with no argument.
        selectPk.setOnSelectItemListener(onSelectItemListener);
        selectPk.setSelected(defaultValues);
        selectPk.setTextUtil(textUtil);
        ((TextView) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_title_tv)).setText(title);

        // The selectDialog style together with setDialogAnimation pins the window to the bottom
        // edge at full width with the dialog_win_anim animation.
        final Dialog dialog = new Dialog(mActivity, com.beldenix.basemodule.R.style.selectDialog);

        //屏幕底部动画
        setDialogAnimation(dialog);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(outerView);
        dialog.show();

        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                dialog.dismiss();
            }
        });
        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                dialog.dismiss();
                // Dismisses first, then runs okAction when non-null; cancel, back and outside taps
                // only dismiss.
                if (okAction != null)
                    okAction.call();
            }
        });
        if (mActivity instanceof BaseActivity) {
            dialogList.put(mActivity.getLocalClassName(), dialog);
        }
    }

    /**
     * Year-only picker in a BottomDialog. defaultValues is the year to preselect, and the range
     * runs from 2015 to the current year; in 2024 a default of 2020 opens on 2020 among 10 years.
     */
    public static void showSelectDialog2(Activity mActivity, List<String> items, int defaultValues, String title, String textUtil, Action1<DateChart> callBack) {
        View outerView = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.dialog_select, null);
        View view = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.item_dialog_select_one, null);
        WheelYearPicker wheel_date_picker_year = (WheelYearPicker) view.findViewById(com.elrorel.smarthome.R.id.wheel_date_picker_year);
        wheel_date_picker_year.setCurved(true);
        wheel_date_picker_year.setItemSpace(UiUtil.dip2px(mActivity, 24.0F));
        wheel_date_picker_year.setVisibleItemCount(5);
        wheel_date_picker_year.setSelectedItemTextColor(mActivity.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        //年份
        time.setToNow();
        int yearNow = time.year;
        int monthNow = time.month;
        int dayNow = time.monthDay;
        wheel_date_picker_year.setYearStart(2015);
        wheel_date_picker_year.setYearEnd(yearNow);
        wheel_date_picker_year.setSelectedYear(defaultValues);
        ((TextView) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_title_tv)).setText(title);
        // The BottomDialog is not put in dialogList, so dismissAllDialog cannot close it; the
        // picker row is attached to the frame's container just before show.
        final BottomDialog bottomDialog = new BottomDialog.Builder(mActivity).setCustomView(outerView).build();
        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                bottomDialog.dismiss();
            }
        });
        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                bottomDialog.dismiss();
                if (callBack != null) {
                    // Only the year is set on the DateChart, so month and day stay at whatever a
                    // new DateChart holds.
                    DateChart selectChart = new DateChart();
                    selectChart.setYear(wheel_date_picker_year.getCurrentYear());
                    callBack.call(selectChart);
                }
            }
        });
        ((LinearLayout) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_llt)).addView(view);
        bottomDialog.show();
    }

    /**
     * Applies the shared look for a TimePickerView: a hardware layer for drawing, gray idle text,
     * app-colored selected text and setNotCycle(true). showSelectDialog calls it before any data
     * is set.
     */
    public static void initSelectPk(Activity mActivity, TimePickerView selectPk) {
        selectPk.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        selectPk.setTextColor(mActivity.getResources().getColor(com.elrorel.widget.R.color.text_gray));
        selectPk.setSelectTextColor(mActivity.getResources().getColor(com.beldenix.basemodule.R.color.app_color));
        selectPk.setNotCycle(true);
    }

    /**
     * Works on any constructed Dialog, since each has a window. lp is the window's own attribute
     * object; the bottom gravity is written into it and then applied through setAttributes, after
     * width is set to match the parent and height to wrap the content.
     */
    public static void setDialogAnimation(Dialog dialog) {
        dialog.getWindow().setWindowAnimations(com.elrorel.smarthome.R.style.dialog_win_anim);  //添加动画
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Year and month wheels in a BottomDialog; confirming returns both in one DateChart. Years run
     * from 2015 to now, and the month wheel's range follows the selected year.
     */
    public static void showTwoSelectDialog(Activity mActivity, String title, int yearSelected, int monthSelected, Action1<DateChart> callBack) {
        View outerView = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.dialog_select, null);
        View view = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.item_dialog_select_two, null);
        Finelog.d("yearSelect = " + yearSelected);
        WheelYearPicker wheel_date_picker_year = (WheelYearPicker) view.findViewById(com.elrorel.smarthome.R.id.wheel_date_picker_year);
        WheelMonthPicker wheel_date_picker_month = (WheelMonthPicker) view.findViewById(com.elrorel.smarthome.R.id.wheel_date_picker_month);
        wheel_date_picker_year.setVisibleItemCount(5);
        wheel_date_picker_month.setVisibleItemCount(5);
        wheel_date_picker_year.setCurved(true);
        wheel_date_picker_month.setCurved(true);
        wheel_date_picker_year.setItemSpace(UiUtil.dip2px(mActivity, 24.0F));
        wheel_date_picker_month.setItemSpace(UiUtil.dip2px(mActivity, 24.0F));
        wheel_date_picker_year.setSelectedItemTextColor(mActivity.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        wheel_date_picker_month.setSelectedItemTextColor(mActivity.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        //年份
        time.setToNow();
        int yearNow = time.year;
        int monthNow = time.month;
        int dayNow = time.monthDay;
        wheel_date_picker_year.setYearStart(2015);
        wheel_date_picker_year.setYearEnd(yearNow);
        // 当前年份只显示到本月为止
        wheel_date_picker_year.setOnItemSelectedListener((picker, data, position) -> {
            // Time.month counts from 0, so in May (month 4), picking the current year passes 4 + 1
            // = 5 to the month wheel, while any earlier year passes 12.
            if ((int) data == yearNow) wheel_date_picker_month.setData(monthNow + 1);
            else wheel_date_picker_month.setData(12);
        });
        wheel_date_picker_year.setSelectedYear(yearSelected);
        wheel_date_picker_month.setYear(yearSelected);
        wheel_date_picker_month.setSelectedMonth(monthSelected);
        ((TextView) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_title_tv)).setText(title);

        final BottomDialog bottomDialog = new BottomDialog.Builder(mActivity).setCustomView(outerView).build();

        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                bottomDialog.dismiss();
            }
        });
        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                bottomDialog.dismiss();
                if (callBack != null) {
                    DateChart selectChart = new DateChart();
                    // Both wheels are read at click time, so the result is what sits under the
                    // selection line then, not the values passed in.
                    selectChart.setYear(wheel_date_picker_year.getCurrentYear());
                    selectChart.setMonth(wheel_date_picker_month.getCurrentMonth());
                    callBack.call(selectChart);
                }
            }
        });
        ((LinearLayout) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_llt)).addView(view);
        bottomDialog.show();
    }

    /**
     * Full date picker whose wheel lives directly in dialog_select1, so no row is added to a
     * container. startYear is the first year and the current year is the last; rightBtn becomes
     * the sure button's text.
     */
    public static void showThreeSelectDialog1(Activity mActivity, int startYear, int selectedYear, int selectedMonth, int selectedDay, String title, String rightBtn, Action1<DateChart> callBack) {

        View outerView = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.dialog_select1, null);
        TextView sureBtn = outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_sure_tv);
        sureBtn.setText(rightBtn);
        WheelDatePicker wheel_date = (WheelDatePicker) outerView.findViewById(com.elrorel.smarthome.R.id.wheel_date);

        //年份
        time.setToNow();
        int yearNow = time.year;
        int monthNow = time.month;
        int dayNow = time.monthDay;
        wheel_date.setVisibleItemCount(5);
        wheel_date.setSelectedItemTextColor(mActivity.getResources().getColor(R.color.app_color));
        wheel_date.setYearStart(startYear);
        wheel_date.setYearEnd(yearNow);
        wheel_date.setSelectedYear(selectedYear);
        wheel_date.setSelectedMonth(selectedMonth);
        wheel_date.setSelectedDay(selectedDay);

        wheel_date.setSelectedItemTextColor(mActivity.getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        wheel_date.setItemTextColor(Color.parseColor("#666666"));//前后是否能看
        wheel_date.setCurved(true);
        wheel_date.setItemSpace(UiUtil.dip2px(mActivity, 24.0F));

        // One color is applied to the three unit labels beside the year, month and day wheels.
        int color = Color.parseColor("#1878eb");
        wheel_date.getTextViewYear().setText("年      ");//字符间隔都是字符加空格
        wheel_date.getTextViewMonth().setText("月      ");
        wheel_date.getTextViewDay().setText("日");
        wheel_date.getTextViewYear().setTextColor(color);
        wheel_date.getTextViewMonth().setTextColor(color);
        wheel_date.getTextViewDay().setTextColor(color);
        ((TextView) outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_title_tv)).setText(title);
        final BottomDialog bottomDialog = new BottomDialog.Builder(mActivity).setCustomView(outerView).build();

        outerView.findViewById(com.elrorel.smarthome.R.id.dialog_select_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                bottomDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                bottomDialog.dismiss();
                if (callBack != null) {
                    // Year, month and day are read from the wheel on confirm and passed together;
                    // cancel and back pass nothing.
                    DateChart selectChart = new DateChart();
                    selectChart.setYear(wheel_date.getCurrentYear());
                    selectChart.setMonth(wheel_date.getCurrentMonth());
                    selectChart.setDay(wheel_date.getCurrentDay());
                    callBack.call(selectChart);
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * Bottom sheet with two share buttons and a cancel label. Each share button runs its action,
     * when non-null, before dismissing, the reverse of the order used by the other dialogs here.
     */
    public static void showSharing3rdDialog(Activity mActivity, Action0 wechatAction, Action0 qqAction) {
        final Dialog dialog = new Dialog(mActivity, com.elrorel.smarthome.R.style.BottomDialog);
        View bottomSheetView = LayoutInflater.from(mActivity).inflate(com.elrorel.smarthome.R.layout.dialog_sharing_3rd, null);
        dialog.setContentView(bottomSheetView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Read after setContentView: the view was inflated with a null root, so it has no layout
        // params until the window attaches it, and reading them earlier would give null. The width
        // is then set to the full screen width in pixels.
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        bottomSheetView.setLayoutParams(params);

        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        dialogWindow.setWindowAnimations(R.style.BottomDialogAnimation);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.findViewById(com.elrorel.smarthome.R.id.btn_sharing_wechat).setOnClickListener(view -> {
            if (wechatAction != null)
                wechatAction.call();
            dialog.dismiss();
        });
        dialog.findViewById(com.elrorel.smarthome.R.id.btn_sharing_qq).setOnClickListener(view -> {
            if (qqAction != null)
                qqAction.call();
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(com.elrorel.smarthome.R.id.tv_cancel_sharing)).setOnClickListener(view -> {
            // Cancel only dismisses, as do back and outside taps.
            dialog.dismiss();

        });
        dialog.show();
        if (mActivity instanceof BaseActivity) {
            dialogList.put(mActivity.getLocalClassName(), dialog);
        }
    }

    /**
     * Dismisses the recorded dialog whose key matches this activity's local class name and removes
     * its entry from the map.
     */
    public static void dismissAllDialog(Activity mActivity) {
        // Walks the keys with an explicit Iterator so a matching entry can be removed through
        // iter.remove during the loop without a ConcurrentModificationException. Since keys are
        // unique, at most one entry can match.
        String key = null;
        for (Iterator iter = dialogList.keySet().iterator(); iter.hasNext(); ) {
            key = (String) iter.next();
            if (dialogList.get(key) != null)
                if (key.equals(mActivity.getLocalClassName()/*还未释放的activity*/)) {
                    dialogList.get(key).dismiss();
                    iter.remove();
                }
        }
    }
}
