/*
 * Lets the user choose cooling or heating for a custom sleep curve. Each choice writes a mode and
 * a 12-entry preset curve into the shared SleepDiy, then opens the old-device or new-device time
 * page. The page finishes if the view model holds no device, and hides the heating entry when the
 * device does not support heat mode.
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
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * 选择模式
 */
@TitlebarStyle("white")
public class Step1ModeSelectPage extends AuxFineFragment {

    public SuperTitlebar superTitlebar;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        SleepViewModel sleepViewModel = getViewModel(SleepViewModel.class);
        superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        //初始化设备
        VDevice vDevice = sleepViewModel.vDeviceMutableLiveData.getValue();
        if (vDevice == null) {
            finish();
            return;
        }
        findViewById(R.id.info1).setOnClickListener(v -> {
            // The SleepDiy is read at click time and changed in place, so later pages see the new
            // mode and curve.
            SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
            // Mode 1 pairs with a cooling preset of 12 points at temperatures 26, 27, 28×5, 27 and
            // 26×4, all with windSpeed 0.
            sleepDiy.setMode(1);
            //制冷
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":28,\"windSpeed\":0},{\"temperature\":27,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            // Old and new devices use different time-selection pages for the next step.
            if (vDevice.isOldDevice()) {
                startRootFragment(new Step2TimeSelectOldDevicePage());
            } else {
                startRootFragment(new Step2TimeSelectNewDevicePage());
            }
        });
        //不支持制热时隐藏制热入口
        if (!vDevice.isSupport(FunctionEnum.MODEHEAT)) {
            // The view is only hidden, and the click listener below is still attached to it.
            findViewById(R.id.info2).setVisibility(View.GONE);
        }
        findViewById(R.id.info2).setOnClickListener(v -> {
            SleepDiy sleepDiy = sleepViewModel.sleepDiyLiveData.getValue();
            // Mode 2 pairs with a heating preset of 12 points at temperatures 26, 25, 24×5, 25 and
            // 26×4, all with windSpeed 0.
            sleepDiy.setMode(2);
            //制热
            sleepDiy.electricControl = "[{\"temperature\":26,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":24,\"windSpeed\":0},{\"temperature\":25,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0},{\"temperature\":26,\"windSpeed\":0}]";
            if (vDevice.isOldDevice()) {
                startRootFragment(new Step2TimeSelectOldDevicePage());
            } else {
                startRootFragment(new Step2TimeSelectNewDevicePage());
            }
        });
    }

    @Override
    public int getlayout() {
        return R.layout.sleep_add_step1_page;
    }
}
