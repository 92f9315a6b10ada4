/*
 * Runs a one-time device configuration on top of ApTwoViewModel and shows its progress in a
 * dialog. startConfig builds the config info, shows the progress dialog, initialises the store
 * SDK, then calls startInterval, configDevice and reportConfigRing. Progress arrives through
 * onStepProcessed, and step 5 stops configuration and opens a failure checklist. The user's
 * answers are stored in configNotify and reported when that dialog is dismissed. Closing the
 * progress dialog asks for confirmation, then finishes the activity and posts CloseWifiPageEvent.
 */
package com.obvaren.config.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormelor.device.TextUtils;
import com.dormelor.event.FineEventBus;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.event.CloseWifiPageEvent;
import com.elrorel.route.AuxRouter;
import com.obvaren.config.R;
import com.obvaren.config.dialog.ConfigFailCheckDialog;
import com.obvaren.config.dialog.ConfigProcessDialog;
import com.obvaren.config.fragment.ApConfigGuideFragment;
import com.obvaren.config.fragment.ConfigFailedFragment;
import com.obvaren.config.manager.AppStoreManager;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.util.ConfigHelp;

import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class ApOneViewModel extends ApTwoViewModel {
    private ConfigFailCheckDialog configFailCheckDialog;

    /**
     * hasStartConfig makes repeat calls no-ops; createConfigInfo has to run before
     * configInfo.hardwareType is read.
     */
    public void startConfig(){
        if(hasStartConfig){
            return;
        }
        hasStartConfig = true;
        createConfigInfo();
        currentConfigHardware = configInfo.hardwareType;
        showProcessDialog();
        AppStoreManager.getInstance().initSDK();
        startInterval();
        configDevice(context, currentConfigHardware);
        reportConfigRing();
    }

    private void showProcessDialog(){
        // The dialog needs an Activity; runOnUiThread makes sure it is created on the UI thread
        // whatever thread startConfig runs on.
        if(context == null || !(context instanceof Activity)){
            return;
        }
        ((Activity)context).runOnUiThread(()->{
            // Keeps a single progress dialog when this is called again.
            if(configProcessDialog != null && configProcessDialog.isShowing()){
                return;
            }
            configProcessDialog = new ConfigProcessDialog(context);
            configProcessDialog.show();
            // Closing the progress dialog is routed through a confirmation instead of ending the
            // flow at once.
            configProcessDialog.setCloseAction(() -> showCanCleDialog());
        });
    }

    private void showCanCleDialog() {
        if(cancelConfirmDialog != null && cancelConfirmDialog.isShowing()){
            return;
        }
        cancelConfirmDialog = new CancelConfirmDialog(context)
                .setContent(context.getString(R.string.confirm_exit_config))
                .setConfirm(context.getString(R.string.reconfirm), () -> {
                    // The progress dialog is dismissed before the activity is finished, and the
                    // close event is posted last.
                    if(configProcessDialog != null && configProcessDialog.isShowing()){
                        configProcessDialog.dismiss();
                    }

                    if(context != null && (context instanceof Activity)
                    && !((Activity)context).isFinishing()){
                        ((Activity)context).finish();
                    }
                    FineEventBus.post(new CloseWifiPageEvent());
                });
        cancelConfirmDialog.show();
    }

    /**
     * 更新配网进度
     */
    @Override
    public void onStepProcessed(int stepNumber, String showRate) {
        Finelog.i(TAG, "onStepProcessed stepNumber=" + stepNumber + " showRate="+showRate);
        // Steps only update the dialog created by showProcessDialog; while it is hidden every
        // step, including the failure step 5, is ignored.
        if (!configProcessDialog.isShowing()) {
            return;
        }

        switch (stepNumber){
            case 0:
                //显示进度
                if(TextUtils.isEmpty(showRate)){
                    return;
                }
                configProcessDialog.setProgress(showRate);
                break;
            case 1:
                //连接到服务器
                break;
            case 2:
                //正在配网
                configProcessDialog.isConfiguring();
                break;
            case 3:
                //配网成功
                configProcessDialog.isConfigSuccess();
                break;
            case 4:
                //绑定成功
                configProcessDialog.isConfigSuccess();
                configProcessDialog.isBindSuccess();
                break;
            case 5:
                //配网失败，请确定
                stopConfig();
                if (configFailCheckDialog != null && configFailCheckDialog.isShowing()) {
                    return;
                }
                configFailCheckDialog = new ConfigFailCheckDialog(context)
                        .setSsid(configInfo.ssid)
                        .setPassword(configInfo.password)
                        .setActionIsFlash(() -> configNotify.fail_flash = 2)
                        .setActionNotFlash(() -> configNotify.fail_flash = 1)
                        .setActionPwdRight(() -> configNotify.fail_ssid1_right = 2)
                        .setActionPwdNotRight(() -> configNotify.fail_ssid1_right = 1)
                        .setActionToConfigGuidePage(() -> {
                            // Closes the Wi-Fi page, opens the guide screen and finishes this
                            // activity without a transition animation.
                            FineEventBus.post(new CloseWifiPageEvent());
                            AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
                            ((Activity)context).finish();
                            ((Activity)context).overridePendingTransition(0,0);
                        })
                        .setActionToWifiPage(() -> {
                            //关闭连接wifi界面
                            Intent intent = new Intent();
                            // The caller receives RESULT_OK with origin set to apConfig.
                            intent.putExtra("origin", "apConfig");
                            ((Activity)context).setResult(Activity.RESULT_OK, intent);
                            ((Activity)context).finish();
                        })
                        .setActionToConfigFailPage(() -> {
                            // Reuses the screen's arguments for the failure page, or an empty
                            // Bundle when there are none.
                            Bundle bundle = arguments == null ? new Bundle() : arguments;
                            AuxRouter.toAuxActivity(ConfigFailedFragment.class, bundle);
                            ((Activity)context).finish();
                            FineEventBus.post(new CloseWifiPageEvent());
                        });
                configFailCheckDialog.show();
                // On dismiss both answers are reported together, and configNotify is then replaced
                // so a later failure starts from fresh values.
                configFailCheckDialog.executeOnDismiss(() -> {
                    Map<String, Object> result = new HashMap<>();
                    result.put("fail_flash", configNotify.fail_flash);
                    result.put("fail_ssid1_right", configNotify.fail_ssid1_right);
                    ConfigHelp.updateReport(result);
                    configNotify = new ConfigNotifyBean();
                });
                break;
        }
    }
}
