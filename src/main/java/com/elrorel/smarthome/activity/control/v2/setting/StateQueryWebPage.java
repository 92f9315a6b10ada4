/*
 * Shows a device state-query web page in an AgentWeb view with the title bar hidden, and registers
 * StateQueryInterface under the name "AndroidInterface" so the page can call back into this class.
 * initData reads the device id, and initWebView loads url and keeps the AgentWeb in mAgentWeb,
 * which onEvent later uses. onEvent pushes MCU data from matching StateQueryThroughEvent posts
 * into the page. onNFCSettingAction asks the server what authorisation the device needs, may run
 * an SMS check, and then opens the NFC write screen for this device id.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.VerifyAuthDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.StateQueryThroughEvent;
import com.elrorel.smarthome.auxacnetwork.MainLooper;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCWriteForStateQueryActivity;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.velrodex.rxlife1.RxLife;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import zz.base.lib.log.Finelog;

/**
 * 状态查询
 */
@EventEnable
public class StateQueryWebPage extends BaseWebPage implements StateQueryInterface.OnShowCallback {

    /**
     * Holds "" until initData reads the "deviceId" entry. If that read yields null, onEvent
     * ignores every event.
     */
    private String deviceId = "";


    @Override
    protected void initData() {
        super.initData();
        Finelog.i("状态查询 = " + url);
        Finelog.i("状态查询 = " + deviceId);
        deviceId = (String) getData("deviceId");
        titleBarMode = TITLE_BAR_MODE_HIDE;
    }

    @Override
    protected void initWebView() {
        bindingView.containerTitle.setVisibility(View.GONE);
        // -1 is MATCH_PARENT, so the web view fills containerContent in both width and height.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(bindingView.containerContent, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebViewClient(new WebViewClient())
                .setWebChromeClient(new WebChromeClient())
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb();
        // go(url) starts the load and returns the AgentWeb that onEvent later uses to reach the
        // WebView.
        mAgentWeb = preAgentWeb.go(url);
        preAgentWeb.get().getJsInterfaceHolder().addJavaObject("AndroidInterface", new StateQueryInterface(this));
    }

    /**
     * A null id on either side drops the event. Otherwise ids are compared case-insensitively, so
     * an event for "AB12" reaches a page opened for "ab12".
     */
    @Subscribe
    public void onEvent(StateQueryThroughEvent bean) {
        if (bean.getDeviceId() == null || deviceId == null) {
            return;
        }

        if (TextUtils.equals(bean.getDeviceId().toLowerCase(), deviceId.toLowerCase())) {
            // EventBus delivers on the posting thread by default, while the WebView has to be
            // driven from the UI thread.
            MainLooper.postOnUiThread(() -> {
                WebView webView = mAgentWeb.getWebCreator().getWebView();
                // Builds a javascript: URL that calls the page's receiveData with the MCU data as
                // a single-quoted string argument.
                String js = "javascript:receiveData('" + bean.getMcuData() + "')";
                TrackInstrument.loadUrl(webView, js);
                webView.loadUrl(js);
            });
        }
    }

    @Override
    public void onBackAction() {
        // Finishes the whole host activity, not just this page.
        requireActivity().finish();
    }

    @Override
    public void onNFCSettingAction() {
        // Asks the server for the device's auth code and shows a progress indicator while waiting.
        // RxLife ties the subscription to this page's lifecycle. Code 1 opens NFC settings at
        // once, 2 requires an SMS check first, and 3 shows a no-permission toast.
        AuxApi.getApi()
                .isSafeLookState(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(context), null))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(map -> {
                    // A missing "auth" key, a null value, or a code other than 1, 2 or 3 ends the
                    // flow silently, with no message.
                    if (map.containsKey("auth")) {
                        if (map.get("auth") == null) {
                            return;
                        }
                        Integer auth = map.get("auth");
                        if (auth != null) {
                            if (auth == 1) {
                                //无需安全校验
                                openNfcSetting();
                            } else if (auth == 2) {
                                //需要安全校验
                                if (TextUtils.isEmpty(MyUser.getPhone())) {
                                    // With no phone bound there is no way to receive a code. The
                                    // dialog's confirm action is empty, so the flow stops here.
                                    DialogNewUtils.showDialogLatest(requireActivity(), "",
                                            getString(R.string.common_pls_bind_phone), "我知道了",
                                            false, () -> {
                                            });
                                } else {
                                    Finelog.d("MyUser.getPhone(): " + MyUser.getPhone());
                                    //获取验证码
                                    VerifyAuthDialog.show(requireActivity(), MyUser.getPhone(), () -> AuxApi.getApi()
                                                    .getAuthSmsCode()
                                                    .compose(ComposeHelper.response(new IProgressImpl(context), null))
                                                    .compose(RxLife.with(this).bindToLifecycle())
                                                    .subscribe()
                                            , (dialog, et_code) -> {
                                                // The entered code is sent as "smsCode". The dialog
                                                // is dismissed and NFC settings opened only on
                                                // success. On failure OnToastDataFail reports the
                                                // error and the dialog stays open for another try.
                                                HashMap<String, String> param = new HashMap<>();
                                                param.put("smsCode", et_code);
                                                AuxApi.getApi()
                                                        .checkAuthSmsCode(param)
                                                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                                        .compose(RxLife.with(this).bindToLifecycle())
                                                        .subscribe(result -> {
                                                            dialog.dismiss();
                                                            openNfcSetting();
                                                        });
                                            });
                                }
                            } else if (auth == 3) {
                                //无权限
                                MyToast.show("无权查看");
                            }
                        }
                    }
                });
    }

    public void openNfcSetting() {
        // The NFC write screen gets this page's deviceId under the "deviceId" extra.
        Intent intent = new Intent(context, NFCWriteForStateQueryActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }


}
