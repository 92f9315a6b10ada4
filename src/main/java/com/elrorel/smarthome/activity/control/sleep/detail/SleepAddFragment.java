/*
 * Starts the creation of a new sleep program. It reads the target device from the arguments and
 * builds a SleepDiy draft with default hours, a definiteTime of 10 and smart switched on, and can
 * preset a mode and temperature curve. It stores the device and the draft in SleepViewModel, then
 * loads the time-selection page that matches the device generation. The time pages read both
 * values back from SleepViewModel and finish if either is missing, so both setValue calls must
 * come before loadRootFragment.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import android.os.Bundle;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.bean.SleepDiy;
import com.beldenix.basemodule.R;

@TitlebarStyle("white")
public class SleepAddFragment extends AuxFineFragment {

    @Override public int getlayout() {
        return R.layout.main_framelayout1;
    }

    @Override protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The mode is -1 when the caller passes none. A mode of 1 selects the rising curve, and
        // every other value falls through to mode 2.
        int mode = getArguments().getInt("mode", -1);
        SleepViewModel sleepViewModel = getViewModel(SleepViewModel.class);
        // 初始化vDevice模型
        Bundle bundle = getArguments();
        ControlTypeHelper controlTypeHelper = new ControlTypeHelper(bundle);
        VDevice vDevice = controlTypeHelper.getVDevice();
        // Without a device there is nothing to configure, so the page closes before any ViewModel
        // state is written.
        if (vDevice == null) {
            finish();
            return;
        }
        sleepViewModel.vDeviceMutableLiveData.setValue(vDevice);
        // 新建睡眠DIY并设置默认值
        SleepDiy sleepDiy = new SleepDiy();
        // Both defaults span 10 hours, which matches definiteTime: 0 to 10 directly, and 23 to 9
        // as 9 + 24 - 23 = 10.
        if (vDevice.isOldDevice()) {
            sleepDiy.startHour = 0;
            sleepDiy.endHour = 10;
        } else {
            sleepDiy.startHour = 23;
            sleepDiy.endHour = 9;
        }
        sleepDiy.definiteTime = 10;
        sleepDiy.smart = true;
        // The draft is published before its mode is set. LiveData keeps the same object reference,
        // so the setMode and electricControl writes below are still seen by the next page.
        sleepViewModel.sleepDiyLiveData.setValue(sleepDiy);
        // With no mode, the draft keeps the SleepDiy defaults for mode and curve, and the early
        // return skips the preset branches.
        if (mode == -1) {
            if (vDevice.isOldDevice()) {
                loadRootFragment(R.id.main_framelayout, new Step2TimeSelectOldDevicePage());
            } else {
                loadRootFragment(R.id.main_framelayout, new Step2TimeSelectNewDevicePage());
            }
            return;
        } else if (mode == 1) {
            // 睡眠偏暖
            sleepDiy.setMode(1);
            // Twelve temperature points rise from 26 to 28 and fall back to 26, all with windSpeed
            // 0.
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
        } else {
            // 睡眠偏冷
            sleepDiy.setMode(2);
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
        }
        // 进入下一页
        if (vDevice.isOldDevice()) {
            loadRootFragment(R.id.main_framelayout, new Step2TimeSelectOldDevicePage());
        } else {
            loadRootFragment(R.id.main_framelayout, new Step2TimeSelectNewDevicePage());
        }
    }
}
