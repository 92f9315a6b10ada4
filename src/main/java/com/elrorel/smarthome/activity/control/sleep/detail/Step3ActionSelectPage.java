/*
 * Third step of the sleep-schedule flow: it hosts a ChartPage in the chartFragment container,
 * shows the schedule's time as a subtitle and lets the user name the schedule. The SleepDiy and
 * VDevice it reads were placed in the shared SleepViewModel by the earlier steps.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTitlebar;

import quick.adapter.recycler.AdapterHelper;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class Step3ActionSelectPage extends AuxFineFragment {
    private ChartPage chartPage;

    @Override
    public int getlayout() {
        return R.layout.sleep_action_page;
    }

    @Override
    protected void onFinishedCreate() {
        // The chart is loaded before the null check, so it is added even when the page then
        // finishes.
        chartPage = new ChartPage();
        loadRootFragment(R.id.chartFragment, chartPage);
        SleepViewModel viewModel = getViewModel(SleepViewModel.class);
        SleepDiy sleepDiy = viewModel.sleepDiyLiveData.getValue();
        Finelog.d(sleepDiy);
        VDevice vDevice = viewModel.vDeviceMutableLiveData.getValue();
        if (vDevice == null || sleepDiy == null) {
            finish();
            return;
        }
        AdapterHelper helper = new AdapterHelper(mainView);
        // Older devices show only the end hour, zero-padded; for example, an end hour of 3 reads
        // 睡眠结束时间：03:00.
        if (vDevice.isOldDevice()) {
            helper.setText(R.id.subtitleInfo, String.format("睡眠结束时间：%02d:00", sleepDiy.getEndHour()));
        } else {
            helper.setText(R.id.subtitleInfo, "睡眠时间：" + sleepDiy.getTimeFormatStr());
        }
        SuperTitlebar superTitlebar = findViewById(R.id.titlebar);
        superTitlebar.setTitle("S+黄金舒睡");
        superTitlebar.getRightTV().setOnClickListener(v -> DialogNewUtils.showBottomDialog(context,
                "S+黄金舒睡名称", "", 20, (dialog, value) -> {
                    // The name is written onto the view model's SleepDiy instance itself, and
                    // ChartPage.addSleepDiy is called only after the dialog returns a value.
                    sleepDiy.setName(value);
                    chartPage.addSleepDiy();
                }));
    }
}
