/*
 * Shows and edits an existing sleep program. It publishes the device from the arguments and the
 * SleepDiy passed as page data into SleepViewModel, embeds ChartPage for the curve, and opens the
 * settings page and the time-selection page, which read the same ViewModel. An observer on
 * sleepDiyLiveData refreshes the title, the end-time text and the chart whenever that LiveData
 * gets a new value. Once hasChange becomes true, the titlebar swaps its settings icon for a save
 * text that calls ChartPage.addSleepDiy, and pressing back asks for confirmation first.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SleepDetailPage extends AuxFineFragment {
    private ChartPage chartPage;
    private SuperTextView pane_time;
    private SuperTitlebar titlebar;

    @Override
    public int getlayout() {
        return R.layout.control_sleep_detail_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        SleepViewModel sleepViewModel = getViewModel(SleepViewModel.class);
        Bundle bundle = getArguments();
        // Without arguments there is no device to show, so the page closes.
        if (bundle == null) {
            finish();
            return;
        }
        ControlTypeHelper controlTypeHelper = new ControlTypeHelper(bundle);
        VDevice vDevice = controlTypeHelper.getVDevice();
        Finelog.d(vDevice);
        sleepViewModel.vDeviceMutableLiveData.setValue(vDevice);
        SleepDiy sleepDiy = (SleepDiy) getData();
        if (sleepDiy == null) {
            finish();
            return;
        }
        Finelog.d(sleepDiy);
        // The program is stamped with the current device's id before it is shared, so every page
        // that reads sleepDiyLiveData sees that id.
        sleepDiy.setDeviceId(vDevice.getDeviceId());
        sleepViewModel.sleepDiyLiveData.setValue(sleepDiy);
        chartPage = new ChartPage();
        loadRootFragment(R.id.chartFragment, chartPage);
        titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        pane_time = (SuperTextView) findViewById(R.id.pane_time);
        titlebar.getRightIconIV().setOnClickListener(v -> start(new SleepDetailSettingPage()));
        // The save text stays hidden until the hasChange observer below reveals it, and that
        // observer hides the settings icon at the same moment.
        titlebar.getRightTV().setVisibility(View.GONE);
        titlebar.getRightTV().setOnClickListener(v -> chartPage.addSleepDiy());
        pane_time.setOnClickListener(v -> {
            if (vDevice.isOldDevice()) {
                start(new Step2TimeSelectOldDevicePage());
            } else {
                start(new Step2TimeSelectNewDevicePage());
            }
        });
        // Only a true value changes the titlebar, and nothing here switches it back once edits
        // exist.
        sleepViewModel.hasChange.observe(this, aBoolean -> {
            if (aBoolean) {
                titlebar.getRightIconIV().setVisibility(View.GONE);
                titlebar.getRightTV().setVisibility(View.VISIBLE);
            }
        });
        sleepViewModel.sleepDiyLiveData.observe(this, diy -> {
            Finelog.d(diy);
            titlebar.setTitle(diy.getName());
            // Only the end hour is shown, zero-padded, so 9 becomes "09:00".
            pane_time.setRightString(String.format("%02d:00", diy.getEndHour()));
            chartPage.initLineView();
            chartPage.refresh();
        });
        ImageView switchButton = (ImageView) findViewById(R.id.switchButton);
        // Toggling marks the program as changed and posts the updated object, which reruns the
        // sleepDiyLiveData observer above on the main thread.
        switchButton.setSelected(sleepDiy.isTurnoff());
        switchButton.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            Finelog.d(v.isSelected());
            SleepDiy sleepDiy1 = sleepViewModel.sleepDiyLiveData.getValue();
            if (sleepDiy1 == null) {
                return;
            }
            sleepDiy1.setTurnoff(v.isSelected());
            sleepViewModel.sleepDiyLiveData.postValue(sleepDiy1);
            sleepViewModel.hasChange.postValue(true);
        });
        View ll_sleep_off = findViewById(R.id.ll_sleep_off);
        // The turn-off row is shown only for new-generation devices.
        ll_sleep_off.setVisibility(vDevice.isOldDevice() ? View.GONE : View.VISIBLE);
    }

    @Override public boolean onBackPressedSupport() {
        SleepViewModel sleepViewModel = getViewModel(SleepViewModel.class);
        Boolean value = sleepViewModel.hasChange.getValue();
        // Returning true consumes the back press. Confirming the dialog finishes the whole
        // activity, which discards the pending edits.
        if (value != null && value != false) {
            DialogUtils.showCancelSureDialog(context,R.string.common_giveup_edit,()->{getActivity().finish();});
            return true;
        }
        return super.onBackPressedSupport();
    }


}
