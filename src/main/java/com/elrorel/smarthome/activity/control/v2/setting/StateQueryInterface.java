/*
 * Passes two calls from page script to Java: each method marked for script access forwards to the
 * OnShowCallback given to the constructor, and does nothing if that callback is null.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.webkit.JavascriptInterface;

public class StateQueryInterface {

    private OnShowCallback onShowCallback;

    public StateQueryInterface(OnShowCallback onShowCallback) {
        this.onShowCallback = onShowCallback;
    }

    @JavascriptInterface
    public void onBackAction() {
        System.out.println("onBackAction");
        if (onShowCallback != null){
            onShowCallback.onBackAction();
        }
    }

    @JavascriptInterface
    public void onNFCSettingAction() {
        System.out.println("onBackAction");
        if (onShowCallback != null){
            onShowCallback.onNFCSettingAction();
        }
    }


    public interface OnShowCallback{
        void onBackAction();
        void onNFCSettingAction();
    }

}
