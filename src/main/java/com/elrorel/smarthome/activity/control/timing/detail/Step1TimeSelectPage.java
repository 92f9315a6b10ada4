/*
 * Lets the user pick a time of day and a repeat rule for a timed order, editing a clone of the
 * OrderParams held in TimeViewModel. onLazyInitView reads the model's value, wires five repeat
 * buttons and a time picker that all write into the clone, then restores the current choice from
 * the clone's repeatRule. The title bar's right button checks that a repeat option is chosen and,
 * for custom, that at least one weekday is picked, then writes the clone back to the model. In
 * mode 1 it moves on to Step2ActionSelectPage; otherwise it posts change and pops back.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dormelor.device.MyToast;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class Step1TimeSelectPage extends AuxFineFragment {

    protected TimePicker picker;
    /**
     * Index of the chosen repeat option (0 to 4), set only through changeSelect; -1 means nothing
     * chosen yet and makes the confirm button refuse to save.
     */
    protected int position = -1;
    private View repeatCustom;
    private View repeatNo;
    private View repeatEveryday;
    private View repeatTwoWeekend;
    private View repeatWorkDay;
    public SuperTitlebar superTitlebar;
    public WeekPane weekPane;
    private TimeViewModel timeViewModel;

    @Override
    public int getlayout() {
        return R.layout.scene_page_time_detail2;
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        timeViewModel = getViewModel(TimeViewModel.class);
        OrderParams value = this.timeViewModel.orderParamsMutableLiveData.getValue();
        //get 后进行克隆，防止脏数据问题
        if (value == null){
            // Without an order to edit there is nothing to show, so the page closes at once.
            finish();
            return;
        }
        // Every handler below writes into this clone, and the model only sees the edits when the
        // confirm button sets it back, so leaving the page another way drops them.
        OrderParams orderParamsClone = value.clone();
        Finelog.d(orderParamsClone);
        weekPane = new WeekPane(findViewById(R.id.repeatWeekPane));
        superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        superTitlebar.setTitle("执行时间");
        repeatCustom = findViewById(R.id.repeat_custom);
        repeatNo = findViewById(R.id.repeat_no);
        repeatEveryday = findViewById(R.id.repeat_everyday);
        repeatTwoWeekend = findViewById(R.id.repeat_two_weekend);
        repeatWorkDay = findViewById(R.id.repeat_work_day);
        // Preset buttons store their rule as a comma list of day numbers 1 to 7 (workdays 1 to 5,
        // weekend 6 and 7), hide the custom weekday pane and show ll_repeat_custom.
        repeatNo.setOnClickListener(v ->{
            orderParamsClone.repeatRule = "";
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
            changeSelect(0);
        });
        repeatEveryday.setOnClickListener(v -> {
            orderParamsClone.repeatRule = "1,2,3,4,5,6,7";
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
            changeSelect(1);
        });

        repeatTwoWeekend.setOnClickListener(v ->{
            orderParamsClone.repeatRule = "6,7";
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
            changeSelect(2);
        });
        repeatWorkDay.setOnClickListener(v -> {
            orderParamsClone.repeatRule = "1,2,3,4,5";
            changeSelect(3);
            findViewById(R.id.ll_custom).setVisibility(View.GONE);
            findViewById(R.id.ll_repeat_custom).setVisibility(View.VISIBLE);
        });
        // Custom leaves repeatRule untouched here; the rule is only built from weekPane when
        // confirming.
        repeatCustom.setOnClickListener(v -> {
            findViewById(R.id.ll_custom).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_repeat_custom).setVisibility(View.GONE);
            changeSelect(4);
        });

        // The wheels run from 00:00 to 23:59 without wrapping and start at the clone's hour and
        // minute.
        picker = new TimePicker(context, 3);
        picker.setRangeStart(0,0);
        picker.setRangeEnd(23,59);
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
                // Wheel items are parsed as plain integers, so each item text must be numeric.
                orderParamsClone.hourSetting = Integer.parseInt(item);
            }

            @Override
            public void onMinuteWheeled(int index, String item) {
                Finelog.d(item);
                orderParamsClone.minuteSetting = Integer.parseInt(item);
            }
        });

        View pickerView = picker.getContentView();
        LinearLayout ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.addView(pickerView);

        // Restores the selection; a null rule leaves position at -1. Example: "1,3,5" is not a
        // preset, so getTimeNum gives 4, the days become indexes 0, 2, 4 and the custom pane is
        // shown with them checked.
        String repeatRule = orderParamsClone.repeatRule;
        if (repeatRule != null){
            int time_num = Step1TimeSelectPage.getTimeNum(repeatRule);
            changeSelect(time_num);
            if (time_num == 4){
                String[] split = orderParamsClone.repeatRule.split(",");
                ArrayList<Integer> ints = new ArrayList<>();
                for (String s : split) {
                    ints.add(Integer.parseInt(s) -1);
                }
                Finelog.d(ints.size());
                repeatCustom.performClick();
                weekPane.render(ints);
            }
        }

        superTitlebar.getRightTV().setOnClickListener(v -> {
            Finelog.d(position);
            if (position == -1) {
                MyToast.show(R.string.common_scene_time_repeat_time);
                return;
            }
            if (position == 4) {
                // For custom, the rule is rebuilt from the checked weekdays; an empty or null
                // result blocks saving just like no choice.
                orderParamsClone.repeatRule = weekPane.getSelectIndexsString();
                if (orderParamsClone.repeatRule == null || orderParamsClone.repeatRule.isEmpty()) {
                    MyToast.show(R.string.common_scene_time_repeat_time);
                    return;
                }
            }
            Finelog.d(orderParamsClone);
            if (timeViewModel.mode == 1){
                timeViewModel.orderParamsMutableLiveData.setValue(orderParamsClone);
                startRootFragment(new Step2ActionSelectPage());
            }else {
                timeViewModel.orderParamsMutableLiveData.setValue(orderParamsClone);
                timeViewModel.change.postValue(true);
                pop();
            }
        });
    }

    /**
     * Keeps exactly one of the five buttons selected; the indexes match those returned by
     * getTimeNum.
     */
    protected void changeSelect(int i) {
        position = i;
        repeatNo.setSelected(i == 0);
        repeatEveryday.setSelected(i == 1);
        repeatTwoWeekend.setSelected(i == 2);
        repeatWorkDay.setSelected(i == 3);
        repeatCustom.setSelected(i == 4);
    }

    /**
     * Maps a stored rule back to a button index. Both orders of every day and of the weekend are
     * accepted, "" means no repeat, and any other string, such as "2,4" or a reordered workday
     * list, counts as custom. A null rule would throw NullPointerException in the switch, so
     * callers check for null first.
     */
    public static int getTimeNum(String repeatRule) {
        switch (repeatRule) {
            case "7,1,2,3,4,5,6":
            case "1,2,3,4,5,6,7":
                return 1;
            case "6,7":
            case "7,6":
                return 2;
            case "1,2,3,4,5":
                return 3;
            case "":
                return 0;
            default:
                return 4;
        }
    }
}
