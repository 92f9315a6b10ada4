/*
 * Writes a scene id to an NFC tag and confirms the write on screen, after making sure NFC is
 * usable. onCreate reads sceneId from the extras and closes the page if there are none. onResume
 * checks the brand-specific NFC permission and that the adapter exists and is on, and offers the
 * system settings otherwise. onNewIntent performs the write for each intent delivered to the
 * running activity. After a trip to the wireless settings, onResume polls the adapter until it is
 * on or about 3.2 seconds pass, and onDestroy stops any poll still running.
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

public class NFCWriteActivity extends AppCompatActivity {

    private NfcUtils nfcUtils;
    private String sceneId;
    private TextView tvNfcTitle;
    private ImageView ivNfcSuccess;
    private TextView tvNfcAction;
    private View btnNext;
    /**
     * Set when the user leaves for the wireless settings, so the next onResume starts polling
     * instead of showing the NFC prompt again.
     */
    private boolean isGoSetting = false;
    /**
     * The NFC-off prompt, created once and shown again on later resumes while hidden; the poll
     * also dismisses it.
     */
    private Dialog dialog;
    /**
     * Subscription of the enabled-state poll, set to null once stopped so onDestroy does not
     * unsubscribe again.
     */
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_nfc_page);
        SystemBarHelper.immersiveStatusBar(this, 0);
        SystemBarHelper.setStatusBarDarkMode(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key yields the default rather than null, so sceneId stays null only when
            // there are no extras. finish() does not stop onCreate, so the views below are still
            // set up.
            sceneId = extras.getString("sceneId", "");
        } else {
            MyToast.show("参数错误，请重试");
            finish();
        }
        nfcUtils = new NfcUtils(this);
        tvNfcTitle = findViewById(R.id.tv_nfc_title);
        ivNfcSuccess = findViewById(R.id.iv_nfc_success);
        tvNfcAction = findViewById(R.id.tv_nfc_action);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> finish());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Skips writing when onCreate found no extras.
        if (sceneId == null) return;
        //传入自己的消息
        boolean b = NfcUtils.writeNfc(intent, sceneId);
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
        // Only on that brand is the extra permission check done; on every other brand permission
        // counts as granted.
        if (Build.BRAND.equals("Xiaomi")) {
            hasPermission = NfcUtils.checkOpPermission(this, 10016);
        }
        if (hasPermission) {
            Finelog.d("NFC是否授权：" + hasPermission);
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(this);
            // getDefaultAdapter returns null on devices without NFC, so the page closes there.
            if (defaultAdapter == null) {
                finish();
                return;
            }
            boolean enabled = defaultAdapter.isEnabled();
            // The prompt is skipped while isGoSetting is set, because in that case the poll below
            // decides when the prompt is closed.
            if (!enabled && !isGoSetting) {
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
            // Without permission, a prompt offers the app-details screen for the package in the
            // URI, and cancelling closes the page.
            DialogNewUtils.showCommonDialog(this, zz.base.lib.R.string.common_open_nfc_permission, "去设置", "取消", false, () -> {
                Uri packageURI = Uri.parse("package:com.norvidor.quadano");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }, this::finish);
        }
        // Runs on the first resume after returning from the wireless settings; the flag is cleared
        // at once so later resumes do not start another poll.
        if (isGoSetting) {
            isGoSetting = false;
            //开始轮询
            Finelog.d("===================当前计数开始");
            IProgressImpl iProgress = new IProgressImpl(this);
            iProgress.showLoadingView();
            // interval emits 0 after 200 ms and n after (n+1)×200 ms, so tick 15 arrives at 3200
            // ms and ends the wait. Any earlier tick that finds NFC enabled also ends it. Ticks
            // are handled on the main thread.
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
                                if (NfcAdapter.getDefaultAdapter(NFCWriteActivity.this).isEnabled()) {
                                    stopNfcFind();
                                }
                            }
                        }

                        // Hides the loading view, dismisses the NFC prompt if it is still showing,
                        // and ends the poll; once unsubscribed, no further ticks arrive.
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
        // Stops a poll still running when the page is destroyed, so no tick touches views of a
        // finished activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
    }
}
