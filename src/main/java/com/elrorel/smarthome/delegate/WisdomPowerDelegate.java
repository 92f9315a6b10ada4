/*
 * Runs the smart power settings screen. initWidget looks up four time pickers, the mode RadioGroup
 * with its three indicator images, the timer panel and the tips text, then fills the pickers from
 * resource arrays and checks the first mode button. setSmartPowerStatus later copies a device's
 * SmartPower state onto those views and turns the stored mode into a radio index, which differs
 * for old devices. setModeExplainsText keeps the three indicator images in step with that index,
 * and getStartTime and getEndTime read the chosen hours back. Every method touches views bound in
 * initWidget, so that must run first.
 */
package com.elrorel.smarthome.delegate;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.base.BaseDelegate;
import com.elrorel.smarthome.base.BaseViewTitle;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.smarthome.widget.TimePickerView;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class WisdomPowerDelegate extends BaseDelegate<BaseViewTitle>{

    public SuperTitlebar titlebar;
    public TimePickerView pickerView_peak_1_start_hour;
    public TimePickerView pickerView_peak_1_start_min;
    public TimePickerView pickerView_peak_1_end_hour;
    public TimePickerView pickerView_peak_1_end_min;
    public RadioGroup rg_smart_power_mode;
    public LinearLayout llyContentTimer;
    /**
     * Package-private because it is used only inside this class, where it is handed to each picker
     * as its scrolling parent.
     */
    ScrollView scrollView;
    public TextView tv_smart_power_total;
    ImageView ivRg1;
    ImageView ivRg2;
    ImageView ivRg3;
    TextView tvTips;
    public LinearLayout powerUsageTotal;
    public TextView tvSmartPowerOpen;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_wisdom_power;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        pickerView_peak_1_start_hour = (TimePickerView)rootView.findViewById(R.id.smart_power_1_start_hour);
        pickerView_peak_1_start_min = (TimePickerView)rootView.findViewById(R.id.smart_power_1_start_min);
        pickerView_peak_1_end_hour = (TimePickerView)rootView.findViewById(R.id.smart_power_1_end_hour);
        pickerView_peak_1_end_min = (TimePickerView)rootView.findViewById(R.id.smart_power_1_end_min);
        rg_smart_power_mode = (RadioGroup)rootView.findViewById(R.id.smart_power_mode_rg);
        scrollView = (ScrollView)rootView.findViewById(R.id.smart_power_sv);
        tv_smart_power_total=(TextView)rootView.findViewById(R.id.tv_smart_power_total);
        ivRg1=(ImageView)rootView.findViewById(R.id.iv_rg_1);
        ivRg2=(ImageView)rootView.findViewById(R.id.iv_rg_2);
        ivRg3=(ImageView)rootView.findViewById(R.id.iv_rg_3);
        titlebar = (SuperTitlebar) rootView.findViewById(R.id.titlebar);
        llyContentTimer = (LinearLayout)rootView.findViewById(R.id.lly_content_timer);
        tvTips  = (TextView)rootView.findViewById(R.id.tv_tips);
        tvSmartPowerOpen  = (TextView)rootView.findViewById(R.id.tv_smart_power_open);
        powerUsageTotal  = (LinearLayout) rootView.findViewById(R.id.lly_power_total);

        // The pickers are filled and set to index 0 before the first mode is checked.
        // setSmartPowerStatus later replaces these defaults with the device's stored values.
        initBaseTitleBar(R.string.wisdom_power_title);
        initPickerView();
        ((RadioButton)rg_smart_power_mode.getChildAt(0)).setChecked(true);

        // Every one of the four pickers gets the same enclosing ScrollView through the widget's
        // setParentScrollView.
        pickerView_peak_1_start_hour.setParentScrollView(scrollView);
        pickerView_peak_1_start_min.setParentScrollView(scrollView);
        pickerView_peak_1_end_hour.setParentScrollView(scrollView);
        pickerView_peak_1_end_min.setParentScrollView(scrollView);

        // The tip is built from HTML so that one phrase shows in a separate color, because
        // Html.fromHtml turns the font tag into a styled span.
        tvTips.setText(Html.fromHtml("限制用电总量后，会一定程度影响空调运行的效果，请<font color='#10BFCA'>谨慎使用</font>该功能。关机或切换空调模式会关闭该功能。"));
    }


    /**
     * Copies the hours and mins resource arrays into lists. Both hour pickers share the one hours
     * list, and both minute pickers share the one mins list. Hour pickers get setNotCycle(true)
     * while minute pickers get false, and all four start at index 0.
     */
    private void initPickerView(){
        List<String> hours = new ArrayList<>();
        List<String> mins = new ArrayList<>();
        String[] hours_array = getResources().getStringArray(R.array.hours);
        for(String hour : hours_array){
            hours.add(hour);
        }
        String[] min_array = getResources().getStringArray(R.array.mins);
        for(String min : min_array){
            mins.add(min);
        }
        pickerView_peak_1_start_hour.setData(hours);
        pickerView_peak_1_start_hour.setSelectTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        pickerView_peak_1_start_hour.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_start_hour.setNotCycle(true);

        pickerView_peak_1_start_min.setData(mins);
        pickerView_peak_1_start_min.setSelectTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        pickerView_peak_1_start_min.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_start_min.setNotCycle(false);

        pickerView_peak_1_end_hour.setData(hours);
        pickerView_peak_1_end_hour.setSelectTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        pickerView_peak_1_end_hour.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_end_hour.setNotCycle(true);

        pickerView_peak_1_end_min.setData(mins);
        pickerView_peak_1_end_min.setSelectTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        pickerView_peak_1_end_min.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_end_min.setNotCycle(false);

        pickerView_peak_1_start_hour.setSelected(0);
        pickerView_peak_1_start_min.setSelected(0);
        pickerView_peak_1_end_hour.setSelected(0);
        pickerView_peak_1_end_min.setSelected(0);
    }

    public void setSmartPowerStatus(VDevice device,SmartPower smartPower) {
        Finelog.d(smartPower);
        // When there is no SmartPower, the open toggle is deselected and the method returns at
        // once. The pickers, the mode and the timer panel keep whatever they showed before.
        if (smartPower == null) {
            get(R.id.tv_smart_power_open).setSelected(false);
            return;
        }
        get(R.id.tv_smart_power_open).setSelected(smartPower.isOn());
        llyContentTimer.setVisibility(smartPower.isOn() ? View.VISIBLE : View.GONE);
        // Stored hour and minute values go straight to setSelected as list positions. They match
        // the displayed text only when the entry for value n sits at index n of the hours or mins
        // array.
        pickerView_peak_1_end_hour.setSelected(smartPower.getEndHour());
        pickerView_peak_1_end_min.setSelected(smartPower.getEndMinute());
        pickerView_peak_1_start_hour.setSelected(smartPower.getStartHour());
        pickerView_peak_1_start_min.setSelected(smartPower.getStartMinute());
        // Old devices store the mode one higher than the radio index, so mode 1 checks child 0 and
        // mode 3 checks child 2. Math.max clamps mode 0 to child 0. Newer devices use the mode as
        // the index directly, so mode 2 checks child 2.
        if (device.isOldDevice()) {
            ((RadioButton) rg_smart_power_mode.getChildAt(Math.max(0,smartPower.getMode() - 1))).setChecked(true);
            setModeExplainsText(Math.max(0,smartPower.getMode() - 1));
        } else {
            ((RadioButton) rg_smart_power_mode.getChildAt(smartPower.getMode())).setChecked(true);
            setModeExplainsText(smartPower.getMode());
        }
        // The timer panel ends up visible only while the feature is on and hidden otherwise.
        setOptionEnable(smartPower.isOn());
        llyContentTimer.setVisibility(!smartPower.isOn() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns only the selected start hour text, and the start minute picker is not read.
     */
    public String getStartTime() {
        return pickerView_peak_1_start_hour.getSelectedText();
    }

    /**
     * Returns only the selected end hour text, and the end minute picker is not read.
     */
    public String getEndTime() {
        return pickerView_peak_1_end_hour.getSelectedText();
    }

    /**
     * Changes only the timer panel's visibility, leaving the mode buttons and the open toggle as
     * they are.
     */
    public void setOptionEnable(boolean showOption) {
        llyContentTimer.setVisibility(showOption ? View.VISIBLE : View.GONE);
    }

    /**
     * For index 0, 1 or 2, exactly one indicator image gets the selected round drawable. Any other
     * index leaves all three showing the unselected one.
     */
    public void setModeExplainsText(int index){
        ivRg1.setImageResource(index == 0 ? com.elrorel.widget.R.mipmap.common_btn_selected_round:com.elrorel.widget.R.mipmap.common_btn_unselected_round);
        ivRg2.setImageResource(index == 1 ? com.elrorel.widget.R.mipmap.common_btn_selected_round:com.elrorel.widget.R.mipmap.common_btn_unselected_round);
        ivRg3.setImageResource(index == 2 ? com.elrorel.widget.R.mipmap.common_btn_selected_round:com.elrorel.widget.R.mipmap.common_btn_unselected_round);
    }
}
