/*
 * Second step of building a sleep schedule for an older device: the user picks a duration in hours
 * and a cooling or heating mode, and tapping the title bar's right text turns these into start and
 * end hours. Input comes from the shared SleepViewModel, which the following step also reads. The
 * page edits a clone of the SleepDiy, so picker and mode changes reach the view model only when
 * the right text is tapped. A schedule with no id goes on to Step3ActionSelectPage, while an
 * existing one marks the model as changed and pops back.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.os.Bundle;
import android.view.View;

import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.widget.TimePickerView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class Step2TimeSelectOldDevicePage extends AuxFineFragment {
    public SuperTitlebar superTitlebar;

    @Override
    public int getlayout() {
        return R.layout.sleep_add_step2_page2;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        SleepViewModel viewModel = getViewModel(SleepViewModel.class);
        SleepDiy sleepDiy = viewModel.sleepDiyLiveData.getValue();
        VDevice vDevice = viewModel.vDeviceMutableLiveData.getValue();
        // Both values must already be in the view model from an earlier step; if either is
        // missing, the page closes before touching any views.
        if (vDevice == null || sleepDiy == null) {
            finish();
            return;
        }
        // The picker and mode listeners mutate this clone, so leaving with back keeps the LiveData
        // value as it was.
        SleepDiy diy = sleepDiy.clone();
        superTitlebar = findViewById(R.id.titlebar);
        superTitlebar.getRightTV().setOnClickListener(v -> {
            //结束时间 = 当前小时 + 持续时长，超过24则回绕
            int int_ss = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The start is always the current hour and the minutes are dropped. For example, at
            // 22:40 with a duration of 5 the end is 27, which wraps to 3.
            int int_es = int_ss + diy.definiteTime;
            if (int_es > 24) {
                int_es = int_es - 24;
            }
            diy.setStartHour(int_ss);
            diy.setEndHour(int_es);
            Finelog.d(diy);
            viewModel.hasChange.setValue(true);
            viewModel.sleepDiyLiveData.setValue(diy);
            // A null id means the schedule has not been saved yet, so the flow continues to the
            // action step; otherwise the user is editing and returns to the previous page.
            if (diy.getSleepDiyId() == null) {
                startRootFragment(new Step3ActionSelectPage());
            } else {
                getViewModel(SleepViewModel.class).hasChange.postValue(true);
                pop();
            }
        });
        // The views are wired after the click handler, but the handler reads diy only when tapped,
        // so it sees whatever the picker and mode buttons last wrote.
        initTimeSelect(diy);
        initMode(diy, vDevice);
    }

    /**
     * Fills the picker from the hours2 array with a "小时" suffix on each entry. Every entry must
     * parse as an integer, because both the initial selection and the listener parse them.
     */
    private void initTimeSelect(SleepDiy diy) {
        TimePickerView pk1 = findViewById(R.id.pick);
        List<String> options1Items = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.hours2);
        for (String string : strings) {
            options1Items.add(string + "小时");
        }
        initPkView(pk1, options1Items);
        int definiteTime = diy.getDefiniteTime();
        int position = 0;
        // The last entry equal to the stored duration wins. If none matches, the first entry stays
        // selected, while diy keeps its old duration until the user scrolls.
        for (int i = 0; i < strings.length; i++) {
            if (Integer.parseInt(strings[i]) == definiteTime) {
                position = i;
            }
        }
        pk1.setSelected(position);
        pk1.setOnSelectItemListener(option1 -> {
            // The picker index lines up with strings because the displayed list was built from it
            // in the same order.
            int durtaionTime = Integer.parseInt(strings[option1]);
            diy.setDefiniteTime(durtaionTime);
            Finelog.d(diy);
        });
    }

    private void initMode(SleepDiy diy, VDevice vDevice) {
        ITextView cold = findViewById(R.id.device_cold);
        ITextView heat = findViewById(R.id.device_heat);
        // INVISIBLE hides the heat button but keeps its space in the layout.
        if (!vDevice.isSupport(FunctionEnum.MODEHEAT)) {
            heat.setVisibility(View.INVISIBLE);
        }
        // A mode of 0 is treated as unset and defaults to cooling along with the cooling
        // temperature profile.
        if (diy.getMode() == 0) {
            diy.setMode(1);
            // Twelve temperature and wind-speed steps; the cooling profile climbs from 26 to 28
            // and back to 26, and the heating profile falls to 24 and back to 26.
            diy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            cold.setSelected(true);
            heat.setSelected(false);
        } else if (diy.getMode() == 1) {
            diy.setMode(1);
            diy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            cold.setSelected(true);
            heat.setSelected(false);
        } else {
            diy.setMode(2);
            diy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            cold.setSelected(false);
            heat.setSelected(true);
        }
        cold.setOnClickListener(v -> {
            diy.setMode(1);
            diy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            cold.setSelected(true);
            heat.setSelected(false);
        });
        heat.setOnClickListener(v -> {
            diy.setMode(2);
            diy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            cold.setSelected(false);
            heat.setSelected(true);
        });
        // This runs one of the listeners above, so the device's current mode replaces whatever the
        // branch before chose: a device mode value of 4 selects heating and any other value
        // selects cooling.
        if (vDevice.getMode().getValue() == 4) {
            heat.performClick();
        } else {
            cold.performClick();
        }
    }

    /**
     * Selecting index 0 here is only a default; initTimeSelect overwrites it with the position of
     * the stored duration.
     */
    public void initPkView(TimePickerView pk1, List<String> options1Items) {
        pk1.setData(options1Items);
        pk1.setTextColor(getResources().getColor(com.elrorel.widget.R.color.text_gray));
        pk1.setSelectTextColor(getResources().getColor(com.beldenix.basemodule.R.color.app_color));
        pk1.setNotCycle(true);
        pk1.setSelected(0);
    }

}
