package com.obvaren.config.viewmodel;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;

import com.dormelor.AuxApp;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseViewModel;
import com.elrorel.pages.web.H5Config;
import com.elrorel.smarthome.ui.ircontrol.AuxIRManager;

import zz.base.lib.log.Finelog;

/**
 * The one-key (EZ) provisioning page: the guide page it shows and the infrared reset that puts the
 * air conditioner into provisioning mode. The guide URL and the reset are shared with the AP and
 * BLE guides.
 */
public class OneKeyConfigViewModel extends BaseViewModel {
    /** configType of the guide page: 0 one-key, 1 soft AP, 2 BLE. */
    public static final int CONFIG_TYPE_ONE_KEY = 0;
    public static final int CONFIG_TYPE_AP = 1;
    public static final int CONFIG_TYPE_BLE = 2;

    public String configGuideUrl;

    /**
     * The page needs the arguments of the Wi-Fi input page; without them it cannot go on.
     */
    public boolean initData(Bundle arguments) {
        configGuideUrl = getConfigGuideUrl(Constant.configCategory, CONFIG_TYPE_ONE_KEY);
        return arguments != null;
    }

    /**
     * The guide page of the model being provisioned: its category, which resets it offers
     * (infrared and voice, from the chosen model; the app keeps no remote-reset flag) and the
     * provisioning type.
     */
    public static String getConfigGuideUrl(int category, int configType) {
        int voiceReset = Constant.supportVoiceReset ? 1 : 0;
        return String.format(H5Config.CONFIG_GUIDE_URL_V2, category, 0, Constant.irReset,
                voiceReset, configType);
    }

    /**
     * Sends the infrared reset frame from the phone's IR emitter: type 0 puts the unit into one-key
     * (EZ) mode, 1 into soft-AP mode. Phones without an emitter send nothing.
     */
    public static void sendResetEz(int type) {
        ConsumerIrManager ir = (ConsumerIrManager) AuxApp.app.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (ir == null || !ir.hasIrEmitter()) {
            Finelog.d("sendResetEz: no IR emitter");
            return;
        }
        byte key = type == 0 ? AuxIRManager.KEY_CODE_RESERVED_1 : AuxIRManager.KEY_CODE_RESERVED_2;
        ir.transmit(AuxIRManager.IR_CARRIER_FREQUENCY, new AuxIRManager(null, ir).getData(key));
    }
}
