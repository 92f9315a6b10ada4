/*
 * Drives the peak and valley energy-saving screen: eight time pickers for the start and end of a
 * peak period and a valley period, an on/off switch, a tips text and a timer block. initWidget
 * resolves the views, sets the title and tips and fills the hour pickers with data.
 * setPeakValleyStatus copies a PeakValley into the switch and pickers, and setPickerViewEnable
 * greys out or enables every picker. setPeakValleyValue reads the pickers back into the PeakValley
 * through getPeakValley. When the feature is on, it rejects an empty period or any hour shared by
 * both periods, showing a toast and returning false.
 */
package com.elrorel.smarthome.delegate;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.base.BaseDelegate;
import com.elrorel.smarthome.base.BaseViewTitle;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.widget.TimePickerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zz.base.lib.log.Finelog;

public class PeakEnergySavingDelegate extends BaseDelegate<BaseViewTitle> {
    /**
     * Index 1 pickers hold the peak period and index 2 pickers hold the valley period, as read and
     * written by setPeakValleyStatus and getPeakValley.
     */
    public TimePickerView pickerView_peak_1_start_hour, pickerView_peak_1_start_min, pickerView_peak_1_end_hour, pickerView_peak_1_end_min;
    public TimePickerView pickerView_peak_2_start_hour, pickerView_peak_2_start_min, pickerView_peak_2_end_hour, pickerView_peak_2_end_min;
    /**
     * Shown only while the feature is switched on.
     */
    public LinearLayout llyContentTimer;
    ScrollView scrollView;
    TextView tvTips;
    TextView tv_peak_switch;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_peak_energy_saving;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pickerView_peak_1_start_hour = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_1_start_hour);
        pickerView_peak_1_start_min = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_1_start_min);
        pickerView_peak_1_end_hour = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_1_end_hour);
        pickerView_peak_1_end_min = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_1_end_min);
        pickerView_peak_2_start_hour = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_2_start_hour);
        pickerView_peak_2_start_min = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_2_start_min);
        pickerView_peak_2_end_hour = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_2_end_hour);
        pickerView_peak_2_end_min = (TimePickerView) rootView.findViewById(R.id.pickerview_peak_2_end_min);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        llyContentTimer = (LinearLayout) rootView.findViewById(R.id.lly_content_timer);
        // The title "峰谷节电" must be set after super.initWidget(), which provides rootView.
        initBaseTitleBar("峰谷节电");
        initPickerView();
        // The tips text is parsed as HTML so the font tag colours the cooling-mode-only note.
        tvTips.setText(Html.fromHtml("峰谷节电功能<font color='#10BFCA'>仅支持制冷模式</font>，用于在波峰时段节约您的用电量。关机或切换空调模式会关闭该功能。"));
    }

    /**
     * 初始化滚动轮，数据
     */
    private void initPickerView() {
        List<String> hours = new ArrayList<>();
        List<String> mins = new ArrayList<>();
        // Each hours and mins array entry becomes a picker row.
        String[] hour = getResources().getStringArray(R.array.hours);
        for (String s : hour) {
            hours.add(s);
        }
        String[] min = getResources().getStringArray(R.array.mins);
        for (String s : min) {
            mins.add(s);
        }
        // Only the four hour pickers receive data here.
        initPkView(pickerView_peak_1_start_hour, hours);
        initPkView(pickerView_peak_1_end_hour, hours);
        initPkView(pickerView_peak_2_start_hour, hours);
        initPkView(pickerView_peak_2_end_hour, hours);
    }

    public void initPkView(TimePickerView tpv, List<String> data) {
        // Linking the parent ScrollView lets the picker handle drags inside the scrolling page.
        tpv.setParentScrollView(scrollView);
        tpv.setData(data);
        tpv.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        tpv.setSelectTextColor(getResources().getColor(com.beldenix.basemodule.R.color.app_color));
        // The list does not wrap, and the selection starts at index 0.
        tpv.setNotCycle(true);
        tpv.setSelected(0);
    }

    /**
     * 设置峰谷错阶段电量状态
     */
    public void setPeakValleyStatus(PeakValley pv) {
        // A null PeakValley leaves the screen unchanged.
        if (pv != null) {
            get(R.id.peak_open_tv).setSelected(pv.isOn());
            llyContentTimer.setVisibility(pv.isOn() ? View.VISIBLE : View.GONE);
            // Each stored hour or minute is passed straight to setSelected as the picker index.
            pickerView_peak_1_end_hour.setSelected(pv.getPeakEndHour());
            pickerView_peak_1_end_min.setSelected(pv.getPeakEndMinute());
            pickerView_peak_1_start_hour.setSelected(pv.getPeakStartHour());
            pickerView_peak_1_start_min.setSelected(pv.getPeakStartMinute());
            pickerView_peak_2_end_hour.setSelected(pv.getValleyEndHour());
            pickerView_peak_2_end_min.setSelected(pv.getValleyEndMinute());
            pickerView_peak_2_start_hour.setSelected(pv.getValleyStartHour());
            pickerView_peak_2_start_min.setSelected(pv.getValleyStartMinute());
        }
    }

    /**
     * 设置时间滚动轮控件是否可以操作
     *
     * @param enable 是否可以操作
     */
    public void setPickerViewEnable(boolean enable) {
        // A disabled picker also shows its selected text in the grey used for unselected rows, so
        // it looks inactive.
        pickerView_peak_1_start_hour.setEnabled(enable);
        pickerView_peak_1_start_hour.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_start_min.setEnabled(enable);
        pickerView_peak_1_start_min.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_end_hour.setEnabled(enable);
        pickerView_peak_1_end_hour.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_1_end_min.setEnabled(enable);
        pickerView_peak_1_end_min.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_2_end_hour.setEnabled(enable);
        pickerView_peak_2_end_hour.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_2_end_min.setEnabled(enable);
        pickerView_peak_2_end_min.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_2_start_hour.setEnabled(enable);
        pickerView_peak_2_start_hour.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
        pickerView_peak_2_start_min.setEnabled(enable);
        pickerView_peak_2_start_min.setSelectTextColor(getResources().getColor(enable ? com.beldenix.basemodule.R.color.app_color : com.elrorel.widget.R.color.text_gray));
    }

    /**
     * 读取并校验峰谷时段，时段相同或重叠时提示并返回false
     */
    public boolean setPeakValleyValue(PeakValley pv) {
        // pv is overwritten with the current picker and switch values before any check, so callers
        // get the read values even when false is returned.
        getPeakValley(pv);
        // When the feature is off, no period checks run and true is returned.
        if (pv.isOn()) {
            // A period whose start and end hours are equal has no length, e.g. 8 to 8, and is
            // rejected.
            if (pv.getPeakEndHour() == pv.getPeakStartHour() || pv.getValleyEndHour() == pv.getValleyStartHour()) {
                MyToast.show(R.string.common_start_end_no_equal);
                return false;
            }
            List<Integer> peak = new ArrayList<Integer>();
            // End before start means the period wraps past midnight, and the end hour is
            // exclusive. For example, 22 to 2 gives hours 22, 23, 0, 1.
            if (pv.getPeakEndHour() < pv.getPeakStartHour()) {
                for (int i = pv.getPeakStartHour(); i < 24; i++) {
                    peak.add(i);
                }
                for (int i = 0; i < pv.getPeakEndHour(); i++) {
                    peak.add(i);
                }
            } else {
                // Same-day period with an exclusive end: 8 to 12 gives 8, 9, 10, 11.
                for (int i = pv.getPeakStartHour(); i < pv.getPeakEndHour(); i++) {
                    peak.add(i);
                }
            }
            List<Integer> valley = new ArrayList<Integer>();
            if (pv.getValleyEndHour() < pv.getValleyStartHour()) {
                for (int i = pv.getValleyStartHour(); i < 24; i++) {
                    valley.add(i);
                }
                for (int i = 0; i < pv.getValleyEndHour(); i++) {
                    valley.add(i);
                }
            } else {
                for (int i = pv.getValleyStartHour(); i < pv.getValleyEndHour(); i++) {
                    valley.add(i);
                }
            }
            Finelog.d(valley);
            Finelog.d(peak);
            // The set keeps only hours found in both lists. A valley of 0 to 5 against a peak of
            // 22 to 2 leaves {0, 1} and is rejected, while a valley of 12 to 16 against a peak of
            // 8 to 12 shares no hour and passes.
            Set<Integer> peakValley = new HashSet<>();
            peakValley.addAll(valley);
            peakValley.retainAll(peak);
            Finelog.d("localMacs与netMacs的交集是：" + peakValley);
            if (peakValley.size() > 0) {
                MyToast.show(R.string.common_device_peakvalley_conflicty);
                return false;
            }
        }
        return true;
    }

    /**
     * 峰谷阶段时间获取
     */
    public void getPeakValley(PeakValley pv) {
        // The on state comes from whether the peak_open_tv view is selected.
        pv.setOn(get(R.id.peak_open_tv).isSelected());
        // The hour is the text before the first colon, so "08:00" parses to 8; text that is not a
        // number there makes parseInt throw.
        pv.setPeakEndHour(Integer.parseInt(pickerView_peak_1_end_hour.getSelectedText().split(":")[0]));
        // Minutes are always stored as 0, so periods use whole hours only.
        pv.setPeakEndMinute(0);
        pv.setPeakStartHour(Integer.parseInt(pickerView_peak_1_start_hour.getSelectedText().split(":")[0]));
        pv.setPeakStartMinute(0);
        pv.setValleyEndHour(Integer.parseInt(pickerView_peak_2_end_hour.getSelectedText().split(":")[0]));
        pv.setValleyEndMinute(0);
        pv.setValleyStartHour(Integer.parseInt(pickerView_peak_2_start_hour.getSelectedText().split(":")[0]));
        pv.setValleyStartMinute(0);
    }


}
