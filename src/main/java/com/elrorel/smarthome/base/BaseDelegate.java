package com.elrorel.smarthome.base;

import com.dormelor.baseview.BaseViewDelegate;
import com.dormelor.baseview.inter.BaseViewInter;
import com.elrorel.dialog.IProgressImpl;

/**
 * Adds a control-loading dialog to BaseViewDelegate. The dialog is created lazily from
 * getBaseContext on the first show and then reused, and dismissing before any show does nothing.
 */
public abstract class BaseDelegate<T extends BaseViewInter> extends BaseViewDelegate<T> {
    private IProgressImpl controlLoadingDialog;


    public void showControlLoading() {
        if (controlLoadingDialog == null) {
            controlLoadingDialog = new IProgressImpl(getBaseContext());
        }
        controlLoadingDialog.showLoadingView();
    }

    public void dismissControlLoading() {
        if (controlLoadingDialog != null) {
            controlLoadingDialog.cancelLoadingView();
        }
    }
}
