package com.obvaren.config.viewmodel;

import com.elrorel.app.Constant;
import com.elrorel.base.BaseViewModel;

/**
 * The BLE provisioning guide page: the guide of the chosen model, for BLE provisioning.
 */
public class BleConfigGuideViewModel extends BaseViewModel {
    public String configGuideUrl;

    /** Takes the guide of the model chosen before the page opened. */
    public void init() {
        configGuideUrl = getConfigGuideUrl(Constant.configCategory);
    }

    public String getConfigGuideUrl(int category) {
        return OneKeyConfigViewModel.getConfigGuideUrl(category, OneKeyConfigViewModel.CONFIG_TYPE_BLE);
    }
}
