/*
 * One-key Wi-Fi pairing variant of ConfigManager. It picks the opening dialog by hardware type and
 * routes the back, failure and stop steps.
 */
package com.obvaren.config.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormelor.event.FineEventBus;
import com.elrorel.event.CloseWifiPageEvent;
import com.elrorel.route.AuxRouter;
import com.obvaren.config.fragment.ConfigFailedFragment;

import zz.base.lib.log.Finelog;

public class OneKeyConfigManager extends ConfigManager {


    public OneKeyConfigManager(Fragment fragment) {
        super(fragment);

    }

    @Override
    public void startConfigProcess() {
        // Hardware types 0, 1 and 2 go straight to progress; any other value, such as 3, first
        // asks the user to confirm the Wi-Fi light.
        if (configInfo.hardwareType == 0 || configInfo.hardwareType == 1 || configInfo.hardwareType == 2) {
            showConfigProcessDialog();
        } else {
            showConfirmWifiLightDialog();
        }
    }

    @Override
    public void toConfigGuidePage() {
        super.toConfigGuidePage();
    }

    @Override
    public void toInputWifiPage() {
        // Finishing this activity returns to the Wi-Fi input page; super.toInputWifiPage is not
        // called here.
        fragment.requireActivity().finish();
    }

    @Override
    public void toConfigFailedPage() {
        Bundle bundle;
        if (fragment.getArguments() != null) {
            bundle = fragment.getArguments();
        } else {
            bundle = new Bundle();
        }
        // The arguments pass through unchanged, with no added flags.
        AuxRouter.toAuxActivity(ConfigFailedFragment.class, bundle);
    }

    @Override
    public void stopConfigProcess() {
        super.stopConfigProcess();
        // Finishing comes first, then the bus event tells the Wi-Fi input page to close too.
        fragment.requireActivity().finish();
        Finelog.d("发送关闭wifi页事件");
        FineEventBus.post(new CloseWifiPageEvent());
    }
}
