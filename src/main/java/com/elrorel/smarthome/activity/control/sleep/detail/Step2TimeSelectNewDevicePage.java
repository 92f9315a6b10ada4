/*
 * Lets the user pick a start hour, an end hour and a cold or heat profile for a sleep program on a
 * new-generation device. It edits a clone of the SleepDiy from SleepViewModel, so picker and mode
 * changes stay local. Only the titlebar's confirm text validates the span and publishes the clone
 * with hasChange set. After that, a new draft continues to the action step, while a saved program
 * returns to the page that opened this one. initTimeSelect wires the hour pickers and keeps
 * definiteTime in step with them, and initMode sets the mode and the temperature curve.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.os.Bundle;
import android.view.View;

import com.dormelor.device.MyToast;
import com.dormelor.postcard.MainLooper;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.widget.TimePickerView;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class Step2TimeSelectNewDevicePage extends AuxFineFragment {
    public SuperTitlebar superTitlebar;

    @Override
    public int getlayout() {
        return R.layout.sleep_add_step2_page;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        SleepViewModel sleepViewModel = getViewModel(SleepViewModel.class);
        SleepDiy originSleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
        VDevice vDevice = sleepViewModel.vDeviceMutableLiveData.getValue();
        if (vDevice == null || originSleepDiy == null) {
            finish();
            return;
        }
        // Because the page works on a copy, leaving without confirming leaves the shared program
        // unchanged.
        SleepDiy sleepDiy = originSleepDiy.clone();
        // 初始化点击
        superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        superTitlebar.getRightTV().setOnClickListener(v -> {
            // An equal start and end is rejected. Otherwise the span, wrapping past midnight, may
            // be at most 12 hours: 23 to 9 gives 9 + 24 - 23 = 10 and passes, 20 to 9 gives 13 and
            // is refused, and 8 to 21 gives 13 and is refused.
            if (sleepDiy.getStartHour() == sleepDiy.getEndHour()) {
                MyToast.show(R.string.common_start_end_no_equal);
            } else if (sleepDiy.getStartHour() > sleepDiy.getEndHour() && sleepDiy.getEndHour() + 24 - sleepDiy.getStartHour() > 12 ||
                    sleepDiy.getStartHour() < sleepDiy.getEndHour() && sleepDiy.getEndHour() - sleepDiy.getStartHour() > 12) {
                MyToast.show(R.string.common_device_sleep_max_time);
            } else {
                // The edit is marked, and the shared program is replaced by the clone, which
                // reruns every active observer of sleepDiyLiveData.
                sleepViewModel.hasChange.setValue(true);
                sleepViewModel.sleepDiyLiveData.setValue(sleepDiy);
                // A null id means the program has never been saved, so the flow moves on to
                // Step3ActionSelectPage as a new root. A saved program pops back to the page that
                // started this one.
                if (sleepDiy.getSleepDiyId() == null) {
                    startRootFragment(new Step3ActionSelectPage());
                } else {
                    pop();
                }
            }
        });
        initTimeSelect(sleepDiy);
        // Mode setup needs the device to decide whether heat is offered and which button a new
        // draft preselects.
        initMode(sleepDiy, vDevice);
    }

    /**
     * Fills both pickers with hour labels and writes every selection straight into the clone,
     * keeping definiteTime equal to the wrapped span.
     */
    private void initTimeSelect(SleepDiy sleepDiy) {


        TimePickerView pickerview_peak_1_start_hour = (TimePickerView) findViewById(R.id.pickerview_peak_1_start_hour);
        TimePickerView pickerview_peak_1_end_hour = (TimePickerView) findViewById(R.id.pickerview_peak_1_end_hour);

        List<String> data1 = new ArrayList<>();
        // The start picker takes its labels from the hours string array, while the end picker uses
        // the list built below. The selected index is stored directly as the hour, so both lists
        // must run in order from hour 0.
        String[] hours = getResources().getStringArray(R.array.hours);
        ArrayList<String> strings = new ArrayList<>(Arrays.asList(hours));
        data1.clear();
        // Builds the labels "00:00" to "23:00", padding hours below 10 with a leading zero.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                data1.add("0" + i + ":00");//添加数据
            } else {
                data1.add(i + ":00");//添加数据
            }
        }
        initPkView(pickerview_peak_1_start_hour, strings);
        initPkView(pickerview_peak_1_end_hour, data1);

        // This is queued on the UI thread, so it runs after initPkView has reset both pickers to
        // index 0, and it restores the clone's hours.
        MainLooper.postOnUiThread(() -> {
            pickerview_peak_1_start_hour.setSelected(sleepDiy.getStartHour());
            pickerview_peak_1_end_hour.setSelected(sleepDiy.getEndHour());
        });
        pickerview_peak_1_start_hour.setOnSelectItemListener(seleted -> {
            Finelog.d(seleted);
            // Changing the start hour recomputes definiteTime as well, wrapping past midnight.
            sleepDiy.startHour = seleted;
            // For example, start 23 and end 9 give 9 - 23 = -14, which is stored as 10.
            int definiteTime = sleepDiy.getEndHour() - sleepDiy.getStartHour();
            sleepDiy.setDefiniteTime(definiteTime < 0 ? definiteTime + 24 : definiteTime);
        });
        pickerview_peak_1_end_hour.setOnSelectItemListener(selected -> {
            sleepDiy.setEndHour(selected);
            int definiteTime = sleepDiy.getEndHour() - sleepDiy.getStartHour();
            if (definiteTime < 0) {
                definiteTime += 24;
            }
            sleepDiy.setDefiniteTime(definiteTime);
        });
    }

    /**
     * Sets the clone's mode and temperature curve and wires the cold and heat buttons. Every
     * branch below replaces electricControl with one of two fixed twelve-point curves, so any
     * curve the clone carried is overwritten when this page opens.
     */
    private void initMode(SleepDiy sleepDiy, VDevice vDevice) {
        ITextView device_cold = (ITextView) findViewById(R.id.device_cold);
        ITextView device_heat = (ITextView) findViewById(R.id.device_heat);
        // When the device lacks MODEHEAT, the heat button is hidden but keeps its layout space.
        if (!vDevice.isSupport(FunctionEnum.MODEHEAT)) {
            device_heat.setVisibility(View.INVISIBLE);
        }
        // Mode 0 and mode 1 both end as mode 1 with the cold button selected, and any other value
        // becomes mode 2 with heat selected.
        if (sleepDiy.getMode() == 0) {
            sleepDiy.setMode(1);
            // The mode 1 curve rises from 26 to 28 and falls back to 26 with windSpeed 0
            // throughout. The mode 2 curve mirrors it downward to 24.
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            device_cold.setSelected(true);
            device_heat.setSelected(false);
        } else if (sleepDiy.getMode() == 1) {
            sleepDiy.setMode(1);
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            device_cold.setSelected(true);
            device_heat.setSelected(false);
        } else {
            sleepDiy.setMode(2);
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            device_cold.setSelected(false);
            device_heat.setSelected(true);
        }
        // Each button writes its mode and curve into the clone and keeps exactly one of the two
        // buttons selected.
        device_cold.setOnClickListener(v -> {
            sleepDiy.setMode(1);
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            device_cold.setSelected(true);
            device_heat.setSelected(false);
        });
        device_heat.setOnClickListener(v -> {
            sleepDiy.setMode(2);
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            device_cold.setSelected(false);
            device_heat.setSelected(true);
        });
        // For a new draft, device mode value 4 preselects heat and anything else cold, and
        // performClick overrides the mode chosen above; a saved program keeps its own mode.
        if (sleepDiy.getSleepDiyId() == null && vDevice.getMode().getValue() == 4) {
            device_heat.performClick();
        } else if (sleepDiy.getSleepDiyId() == null) {
            device_cold.performClick();
        }
    }

    /**
     * Gives both pickers the same look and behaviour. The index-0 selection here is replaced later
     * by the posted setSelected calls.
     */
    public void initPkView(TimePickerView mTimePk, List<String> list) {
        mTimePk.setData(list);
        mTimePk.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        mTimePk.setSelectTextColor(getResources().getColor(com.beldenix.basemodule.R.color.app_color));
        //滚动不循环
        mTimePk.setNotCycle(true);
        //默认选中
        mTimePk.setSelected(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are tagged "page_sleepSet" on both resume and pause, so the two calls
        // must stay paired.
        UmengDataTagManager.onPageResume("page_sleepSet");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_sleepSet");
    }
}
