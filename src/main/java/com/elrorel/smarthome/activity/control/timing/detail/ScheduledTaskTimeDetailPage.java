/*
 * Lets the user pick a time and a repeat rule for the order in the shared TimeViewModel. All edits
 * go to a clone of that order, so the view model changes only when the title bar's confirm text is
 * tapped. Confirming writes the clone back. In add mode it then opens the action page; in edit
 * mode it raises the view model's change flag and returns to the previous page.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ScheduledTaskTimeDetailPage extends AuxFineFragment {


    public SuperTitlebar superTitlebar;
    protected TimePicker picker;
    /**
     * The selected repeat option, where -1 means none chosen yet. 0 is the empty rule, 1 is
     * "1,2,3,4,5,6,7", 2 is "6,7", 3 is "1,2,3,4,5" and 4 is custom days from weekPane. Confirm is
     * refused while it is -1.
     */
    protected int position = -1;
    private View repeatCustom, repeatNo, repeatEveryday, repeatTwoWeekend, repeatWorkDay;
    public WeekPane weekPane;
    private TimeViewModel timeViewModel;


    @Override
    public int getlayout() {
        return R.layout.scheduled_task_time_page;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        timeViewModel = getViewModel(TimeViewModel.class);
        OrderParams value = timeViewModel.orderParamsMutableLiveData.getValue();
        // Without an order to edit, the page closes.
        if (value == null) {
            finish();
            return;
        }
        // Edits go to this clone, so nothing reaches the view model until confirm.
        final OrderParams orderParamsClone = value.clone();
        Finelog.d(orderParamsClone);
        weekPane = new WeekPane(findViewById(R.id.repeatWeekPane));
        superTitlebar = findViewById(R.id.titlebar);
        superTitlebar.setTitle("执行时间");
        repeatCustom = findViewById(R.id.repeat_custom);
        repeatNo = findViewById(R.id.repeat_no);
        repeatEveryday = findViewById(R.id.repeat_everyday);
        repeatTwoWeekend = findViewById(R.id.repeat_two_weekend);
        repeatWorkDay = findViewById(R.id.repeat_work_day);
        repeatNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // Each fixed option writes its rule at once and hides the custom day pane. The
                // custom option writes nothing until confirm, when the rule is read from weekPane.
                orderParamsClone.repeatRule = "";
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
                changeSelect(0);
            }
        });
        repeatEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                orderParamsClone.repeatRule = "1,2,3,4,5,6,7";
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
                changeSelect(1);
            }
        });
        repeatTwoWeekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                orderParamsClone.repeatRule = "6,7";
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
                changeSelect(2);
            }
        });
        repeatWorkDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                orderParamsClone.repeatRule = "1,2,3,4,5";
                changeSelect(3);
                findViewById(R.id.ll_custom).setVisibility(View.GONE);
                findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
            }
        });
        repeatCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                findViewById(R.id.ll_custom).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_repeat_custom).setVisibility(View.GONE);
                changeSelect(4);
            }
        });
        // The picker covers 00:00 to 23:59 without wrapping and starts at the clone's hour and
        // minute.
        picker = new TimePicker(context, 3);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setCanLoop(false);
        picker.setSelectedItem(orderParamsClone.hourSetting, orderParamsClone.minuteSetting);
        picker.setLabel("", "");
        picker.setWeightEnable(true);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff3A8AE9"));
        picker.setTextSize(28);
        picker.setWheelModeEnable(false);
        picker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String item) {
                Finelog.d(item);
                // The wheel item text is parsed with Integer.parseInt, so items must be plain
                // digits.
                orderParamsClone.hourSetting = Integer.parseInt(item);
            }

            @Override
            public void onMinuteWheeled(int index, String item) {
                Finelog.d(item);
                orderParamsClone.minuteSetting = Integer.parseInt(item);
            }
        });
        View contentView = picker.getContentView();
        LinearLayout linearLayout = findViewById(R.id.ll_time);
        linearLayout.addView(contentView);
        // A null rule leaves position at -1, so confirm asks for a choice. Otherwise the stored
        // rule selects its option.
        if (orderParamsClone.repeatRule != null) {
            int num = ScheduledTaskTimeDetailPage.getTimeNum(orderParamsClone.repeatRule);
            changeSelect(num);
            if (num == 4) {
                // Custom rules hold days 1 to 7 while weekPane takes zero-based indexes, e.g.
                // "1,3" renders [0, 2]. Every piece must parse as an integer. performClick then
                // shows the custom pane.
                String[] split = orderParamsClone.repeatRule.split(",");
                ArrayList<Integer> arrayList = new ArrayList<>();
                for (String s : split) {
                    arrayList.add(Integer.parseInt(s) - 1);
                }
                Finelog.d(arrayList.size());
                repeatCustom.performClick();
                weekPane.render(arrayList);
            }
        }
        superTitlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                Finelog.d(position);
                if (position == -1) {
                    MyToast.show(R.string.common_scene_time_repeat_time);
                    return;
                }
                // For custom, the rule comes from weekPane, and an empty selection is rejected
                // like no choice.
                if (position == 4) {
                    orderParamsClone.repeatRule = weekPane.getSelectIndexsString();
                    if (orderParamsClone.repeatRule == null || orderParamsClone.repeatRule.isEmpty()) {
                        MyToast.show(R.string.common_scene_time_repeat_time);
                        return;
                    }
                }
                Finelog.d(orderParamsClone);
                // Add mode continues to the action page with the new time. Edit mode raises the
                // change flag so the detail page swaps delete for save, then returns.
                if (timeViewModel.mode == TimeViewModel.MODE_ADD) {
                    timeViewModel.orderParamsMutableLiveData.setValue(orderParamsClone);
                    startRootFragment(new ScheduledTaskActionPage());
                } else {
                    timeViewModel.orderParamsMutableLiveData.setValue(orderParamsClone);
                    timeViewModel.change.postValue(true);
                    pop();
                }
            }
        });
    }

    /**
     * Stores the option and marks only its view as selected; values outside 0 to 4 clear every
     * view.
     */
    protected void changeSelect(int position) {
        this.position = position;
        repeatNo.setSelected(position == 0);
        repeatEveryday.setSelected(position == 1);
        repeatTwoWeekend.setSelected(position == 2);
        repeatWorkDay.setSelected(position == 3);
        repeatCustom.setSelected(position == 4);
    }


    /**
     * Maps a rule to an option by exact text, so only the listed orders match. For example, "7,6"
     * gives 2, while "5,4,3,2,1" gives 4 (custom). A null argument throws NullPointerException
     * from the String switch.
     */
    public static int getTimeNum(String timeStr) {
        switch (timeStr) {
            case "":
                return 0;
            case "7,1,2,3,4,5,6":
            case "1,2,3,4,5,6,7":
                return 1;
            case "6,7":
            case "7,6":
                return 2;
            case "1,2,3,4,5":
                return 3;
        }
        return 4;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page visit is reported through UmengDataTagManager under page_doTime on resume and
        // on pause.
        UmengDataTagManager.onPageResume("page_doTime");

    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_doTime");
    }
}
