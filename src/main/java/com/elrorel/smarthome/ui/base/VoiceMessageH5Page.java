/*
 * Web page screen that asks for microphone permission once the base page setup has run. When
 * permission is granted, it enables gesture-free media playback, JavaScript, file and content
 * access, DOM storage and databases in the page's WebView. The request is configured on
 * AuxPermissionManager with a description dialog, a grant action and a settings-redirect dialog
 * that uses the launcher field.
 */
package com.elrorel.smarthome.ui.base;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.ui.voice.BaseBridgeH5Page;

import zz.base.lib.log.Finelog;

public class VoiceMessageH5Page extends BaseBridgeH5Page {
    /**
     * The launcher is registered in a field initializer, so it exists before the activity starts,
     * as registerForActivityResult requires. Its callback is empty, so returning from settings
     * triggers nothing here.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
    });

    @Override
    protected void onCreateExecuted() {
        super.onCreateExecuted();
        AuxPermissionManager permissionManager = new AuxPermissionManager(this);
        permissionManager
                .setPermission(Manifest.permission.RECORD_AUDIO)
                .setDescriptionDialog(
                        context.getString(R.string.description_record_permission),
                        context.getString(R.string.content_record_permission)
                )
                .setActionGrant(
                        this::enableMediaFeatures
                )
                .setForwardSettingDialog(context.getString(R.string.common_refuse_audio_permission))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    private void enableMediaFeatures() {
        // If any step of the path to the WebView is missing, it returns without changing any
        // setting.
        if (mAgentWeb == null || mAgentWeb.getWebCreator() == null || mAgentWeb.getWebCreator().getWebView() == null) {
            return;
        }
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        Finelog.d("webView  enableMediaFeatures");
        // 启用JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
    }
}
