/*
 * Writes a state-lookup link carrying deviceId to an NFC tag. It uses the same permission, adapter
 * and settings-poll flow as the scene version of this page. onCreate reads deviceId from the
 * intent, and onResume checks the brand-specific permission and whether NFC is on, prompting for
 * settings otherwise. onNewIntent writes the link for each intent delivered to the running
 * activity, and onDestroy ends any poll still running. Unlike the scene version, a missing extra
 * does not close the page, and a device without an adapter is treated as enabled.
 */
package com.elrorel.smarthome.scene.pages.scene.nfc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.NfcUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class NFCWriteForStateQueryActivity extends AppCompatActivity {

    private NfcUtils nfcUtils;
    /**
     * Null when the extra is absent; string concatenation then puts the text null into the written
     * link.
     */
    private String deviceId;
    private TextView tvNfcTitle;
    private ImageView ivNfcSuccess;
    private TextView tvNfcAction;
    private View btnNext;
    /**
     * Set when the user heads to the wireless settings; the next onResume clears it and polls
     * instead of prompting.
     */
    private boolean isGoSetting = false;
    private Dialog dialog;
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_nfc_page);
        SystemBarHelper.immersiveStatusBar(this, 0);
        SystemBarHelper.setStatusBarDarkMode(this);

        nfcUtils = new NfcUtils(this);
        tvNfcTitle = findViewById(R.id.tv_nfc_title);
        ivNfcSuccess = findViewById(R.id.iv_nfc_success);
        tvNfcAction = findViewById(R.id.tv_nfc_action);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> finish());

        deviceId = getIntent().getStringExtra("deviceId");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NfcUtils.write gets the full link text. Success shows the done state, returns RESULT_OK
        // and closes the page; failure only shows a toast, so the user can present the tag again.
        boolean b = NfcUtils.write(intent, "http://iot.example/state_look?deviceId=" + deviceId);
        if (b) {
            tvNfcTitle.setVisibility(View.INVISIBLE);
            ivNfcSuccess.setImageResource(com.elrorel.widget.R.mipmap.nfc_icon_complete);
            tvNfcAction.setText("设置成功");
            MyToast.show(zz.base.lib.R.string.common_scene_nfc_setting_success);
            btnNext.setVisibility(View.GONE);
            setResult(RESULT_OK);
            finish();
        } else {
            MyToast.show(zz.base.lib.R.string.common_scene_nfc_write_fail);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean hasPermission = true;
        // Only that brand gets the extra permission check; on other brands permission is assumed.
        if (Build.BRAND.equals("Xiaomi")) {
            hasPermission = NfcUtils.checkOpPermission(this, 10016);
        }
        if (hasPermission) {
            Finelog.d("NFC是否授权：" + hasPermission);
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(this);
            // A null adapter counts as enabled, so devices without NFC never see the prompt.
            boolean enabled = defaultAdapter == null || defaultAdapter.isEnabled();
            if (!enabled && !isGoSetting) {
                // The prompt is built once and reused; a hidden one is shown again on the next
                // resume.
                if (dialog == null) {
                    dialog = DialogNewUtils.showCommonDialog(this, zz.base.lib.R.string.common_open_nfc, "去设置", "取消", false, () -> {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        isGoSetting = true;
                    }, this::finish);
                } else {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        } else {
            // Without permission, the prompt opens the app-details screen for the package in the
            // URI, and cancelling closes the page.
            DialogNewUtils.showCommonDialog(this, zz.base.lib.R.string.common_open_nfc_permission, "去设置", "取消", false, () -> {
                Uri packageURI = Uri.parse("package:com.norvidor.quadano");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }, this::finish);
        }
        // Cleared right away so only the first resume after the settings trip starts a poll.
        if (isGoSetting) {
            isGoSetting = false;
            //开始轮询
            Finelog.d("===================当前计数开始");
            IProgressImpl iProgress = new IProgressImpl(this);
            iProgress.showLoadingView();
            // Polls every 200 ms on the main thread: tick n arrives at (n+1)×200 ms, so tick 15
            // ends the wait at 3200 ms. Any earlier tick that finds NFC enabled ends it too.
            subscribe = Observable
                    .interval(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (aLong == 15) {
                                Finelog.d("========当前计数超时");
                                stopNfcFind();
                            } else {
                                Finelog.d("=======当前计数" + aLong);
                                if (NfcAdapter.getDefaultAdapter(NFCWriteForStateQueryActivity.this).isEnabled()) {
                                    stopNfcFind();
                                }
                            }
                        }

                        // Ends the wait: hides the loading view, dismisses the NFC prompt if it is
                        // showing and unsubscribes, setting the field to null so onDestroy skips
                        // it.
                        private void stopNfcFind() {
                            iProgress.cancelLoadingView();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (subscribe != null && !subscribe.isUnsubscribed()) {
                                subscribe.unsubscribe();
                                subscribe = null;
                            }
                        }
                    }, e -> Finelog.d(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a still-running poll when the page goes away, so no tick touches its views.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
    }
}
