/*
 * Lets the user set a device's fragrance on/off cycle with two hour-minute wheels: one for the on
 * duration and one for the off duration. Each wheel starts from the device's cached fragrance
 * info, or from 0:30 if there is none. The wheel listeners write the boxed hour and minute fields.
 * The titlebar's right button calls save, which rejects either total under 15 minutes, sends both
 * totals in minutes to the API, and on success writes them back into the cached fragrance map and
 * closes the page. onFinishedCreate must fill the fields through setOpenTime and setCloseTime
 * before save can run; if no device comes with the arguments, nothing is set up.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.view.View;
import android.widget.LinearLayout;

import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ControlFragranceBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.auxacnetwork.AUXFragranceInfo;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;

import zz.base.lib.log.Finelog;

@TitlebarStyle(value = "white")
public class CycleIntervalPage extends AuxFineFragment {

    protected VDevice vDevice;
    /**
     * These stay null until setOpenTime and setCloseTime run. save unboxes all four, so it depends
     * on that setup having happened.
     */
    private Integer onHour;
    private Integer onMinute;
    private Integer offHour;
    private Integer offMinute;

    @Override
    public int getlayout() {
        return R.layout.page_cycle_interval;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The device comes from the fragment arguments. Without it, neither the save button nor
        // the wheels are wired.
        vDevice = new ControlTypeHelper(getArguments()).getVDevice();
        if (vDevice == null)
            return;
        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.getRightTV().setOnClickListener(this::save);
        setOpenTime();
        setCloseTime();
    }

    private void save(View view) {
        // Both durations are compared in total minutes. For example, 0 h 10 m gives 10, which is
        // under 15, so a toast is shown and no request is sent.
        if (onHour * 60 + onMinute < 15 || offHour * 60 + offMinute < 15) {
            MyToast.show(R.string.common_device_perfume_set_time_toast);
            return;
        }
        ControlFragranceBean bean = new ControlFragranceBean();
        bean.setDeviceId(vDevice.getDeviceId());
        // Sent as total minutes. For example, 1 h 5 m becomes 65.
        bean.setOnTime(onHour * 60 + onMinute);
        bean.setOffTime(offHour * 60 + offMinute);
        // A progress dialog is shown during the call, failures are shown as a toast, and errors
        // reaching the subscriber are logged.
        AuxApi.getApi().controlFragrance(bean)
            .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
            .subscribe(res -> {
                // The cache is keyed by device address. An entry is created if missing, so the
                // next read of the map, including this page's own setup, sees the saved durations.
                AUXFragranceInfo fragranceInfo = vDevice.getAuxACDevice().fragranceMap.get(vDevice.address);
                if (fragranceInfo == null) {
                    fragranceInfo = new AUXFragranceInfo();
                    vDevice.getAuxACDevice().fragranceMap.put(vDevice.address, fragranceInfo);
                }
                fragranceInfo.setOnTime(bean.getOnTime());
                fragranceInfo.setOffTime(bean.getOffTime());
                MyToast.show(R.string.common_save_success);
                finish();
            }, Finelog::e);
    }

    private void setOpenTime() {
        TimePicker pickerView = new TimePicker(context, 3);
        AUXFragranceInfo fragranceInfo = vDevice.getAuxACDevice().fragranceMap.get(vDevice.address);
        if (fragranceInfo != null) {
            Integer onTime = fragranceInfo.getOnTime();
            // Cached minutes are split for the wheels. For example, 95 becomes hour 1, minute 35.
            onHour = onTime / 60;
            onMinute = onTime % 60;

            // Both branches set the same 0:00 to 11:59 range; only the selected values differ.
            pickerView.setRangeStart(0, 0);
            pickerView.setRangeEnd(11, 59);
        } else {
            onHour = 0;
            onMinute = 30;

            pickerView.setRangeStart(0, 0);
            pickerView.setRangeEnd(11, 59);
        }
        pickerView.setCanLoop(false);
        pickerView.setSelectedItem(onHour, onMinute);
        pickerView.setLabel("", "");
        pickerView.setWeightEnable(true);
        pickerView.setTopLineVisible(false);
        pickerView.setLineVisible(false);
        pickerView.setSelectedTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        pickerView.setTextSize(20);
        pickerView.setWheelModeEnable(false);
        pickerView.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hourStr) {
                // Wheel text is parsed straight into the field, so save always sees the last value
                // scrolled to.
                onHour = Integer.parseInt(hourStr);
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                onMinute = Integer.parseInt(minute);
            }
        });
        LinearLayout linearLayout = findViewById(R.id.ll_time_open);
        linearLayout.addView(pickerView.getContentView());
    }

    private void setCloseTime() {
        TimePicker pickerView = new TimePicker(context, 3);
        // Without cached info, the off wheel starts at 0:15. The default of 0:30 lies inside that
        // range.
        pickerView.setRangeStart(0, 15);
        pickerView.setRangeEnd(11, 59);
        pickerView.setCanLoop(false);

        AUXFragranceInfo fragranceInfo = vDevice.getAuxACDevice().fragranceMap.get(vDevice.address);
        if (fragranceInfo != null) {
            Integer offTime = fragranceInfo.getOffTime();
            offHour = offTime / 60;
            offMinute = offTime % 60;

            // With cached info, the start goes back to 0:00, matching the on wheel, so a stored
            // value under 15 minutes can still be shown.
            pickerView.setRangeStart(0, 0);
            pickerView.setRangeEnd(11, 59);
        } else {
            offHour = 0;
            offMinute = 30;
        }
        pickerView.setSelectedItem(offHour, offMinute);
        pickerView.setLabel("", "");
        pickerView.setWeightEnable(true);
        pickerView.setTopLineVisible(false);
        pickerView.setLineVisible(false);
        pickerView.setSelectedTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        pickerView.setTextSize(20);
        pickerView.setWheelModeEnable(false);
        pickerView.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hourStr) {
                offHour = Integer.parseInt(hourStr);
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                offMinute = Integer.parseInt(minute);
            }
        });
        // The picker's view is added into the layout's close-time container; the open-time picker
        // uses its own container.
        LinearLayout linearLayout = findViewById(R.id.ll_time_close);
        linearLayout.addView(pickerView.getContentView());
    }


}
