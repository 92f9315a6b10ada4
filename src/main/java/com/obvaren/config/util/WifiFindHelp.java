/*
 * Helps the user find a Wi-Fi password for the configuration screen through a guide dialog with
 * four routes: scan a QR code, pick a screenshot and decode it, open a help web page, or open the
 * system Wi-Fi settings. Both scan routes take the password from the decoded text's "P:" field and
 * pass it to the caller's action. The helper must be built while its fragment can still register
 * activity-result launchers. onDestory dismisses the dialog, stops any running decode and drops
 * the fragment, after which the fragment-based routes return early.
 */
package com.obvaren.config.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.finefragment.result.ResultData;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.util.CodeUtils;
import com.obvaren.config.dialog.WifiFindGuideDialog;
import com.obvaren.config.fragment.CustomQrScanPage1;
import com.obvaren.config.fragment.wifi.InputWifiFragment;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

/**
 * Wifi辅助配置页面寻找wifi工具类
 */
public class WifiFindHelp {

    private String TAG = "WifiFindHelp";

    /**
     * Set to null by onDestory, and the routes that need a context check it before doing anything.
     */
    private Fragment fragment;
    private Action1<String> action;
    private ActivityResultLauncher<Intent> pickFromAlbumLauncher;
    private Subscription parseSubscription;

    public WifiFindHelp(Fragment fragment, Action1<String> action) {
        this.fragment = fragment;
        this.action = action;

        // Registered in the constructor because activity-result launchers must be registered
        // before the fragment is started. A cancelled pick, or one that returns no Intent, is
        // ignored without a message.
        pickFromAlbumLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                parsePhoto(result.getData());
            }
        });
    }

    /**
     * action and the launcher are not cleared here. Only the dialog, the decode subscription and
     * the fragment reference are released.
     */
    public void onDestory() {
        if (wifiFindGuideDialog != null && wifiFindGuideDialog.isShowing()) {
            wifiFindGuideDialog.dismiss();
        }
        if (parseSubscription != null) {
            parseSubscription.unsubscribe();
        }
        fragment = null;
    }

    private WifiFindGuideDialog wifiFindGuideDialog;

    /**
     * Only one dialog shows at a time. A new dialog is built on each call once the previous one is
     * gone, with its four buttons wired to the routes below.
     */
    public void showWifiGuideDialog() {
        if (wifiFindGuideDialog != null && wifiFindGuideDialog.isShowing()) {
            return;
        }
        if (fragment == null) return;
        wifiFindGuideDialog = new WifiFindGuideDialog(fragment.getContext(), () -> scanCode(), () -> scanScreenShot(), () -> goWifiHelpWeb(), () -> openWifi());
        wifiFindGuideDialog.show();
    }

    /**
     * 打开系统wifi
     */
    private void openWifi() {
        if (fragment == null) return;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }

    private void goWifiHelpWeb() {
        // 可以跳转到wifi配置帮助页面
        String params = "&url=" + Uri.encode("https://smarthome.example/aplus6/views/help/wifiConfig.html");
        String url = "/feedback/webpage" + params;
        AuxRouter.toAuxFineActivity(url);
    }

    /**
     * 打开二维码扫描
     */
    private void scanCode() {
        if (fragment == null) return;
        // Sets the shared static flag on InputWifiFragment before leaving the screen for the
        // scanner.
        InputWifiFragment.hasCopyPassword = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isWifi", true);//寻找wifi的二维码
        AuxRouter.toAuxFineActivityForResult(CustomQrScanPage1.class, bundle, fragment.requireContext())
                .subscribe(new Action1<ResultData>() {
                    @Override
                    public void call(ResultData resultData) {
                        // A non-OK result, empty text, or text without a "P:" field all show the
                        // same toast. The dialog stays open in those cases and closes only after a
                        // password is found.
                        if (resultData.isOk()) {
                            String scanBarcode = resultData.getBundle().getString("data");
                            Finelog.i(TAG, "扫码结果:" + TAG);
                            if(!TextUtils.isEmpty(scanBarcode)){
                                String password = extractPassword(scanBarcode);
                                if(TextUtils.isEmpty(password)){
                                    MyToast.show("请扫描正确的二维码");
                                    return;
                                }
                                // 关闭弹窗
                                if (wifiFindGuideDialog != null) {
                                    wifiFindGuideDialog.dismiss();
                                }
                                if (action != null) {
                                    action.call(password);
                                }
                            }else{
                                MyToast.show("请扫描正确的二维码");
                            }
                        }else{
                            MyToast.show("请扫描正确的二维码");
                        }
                    }
                });


    }

    /**
     * 通过相册图片扫描
     */
    private void scanScreenShot() {
        if (fragment == null) return;
        // 关闭弹窗
        if (wifiFindGuideDialog != null) {
            // Unlike scanCode, this closes the dialog before the picker opens, so a failed decode
            // leaves no dialog on screen.
            wifiFindGuideDialog.dismiss();
        }
        InputWifiFragment.hasCopyPassword = true;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickFromAlbumLauncher.launch(intent);
    }

    // 在回调中解析图片
    private void parsePhoto(Intent data) {
        if (fragment == null) return;
        try {
            // getBitmap runs with the decoding of the code on the io scheduler; a failed read
            // reaches the error handler, which tells the user.
            parseSubscription = Observable.fromCallable(() -> MediaStore.Images.Media.getBitmap(fragment.getContext().getContentResolver(), data.getData()))
                    .map(bitmap -> CodeUtils.parseCode(bitmap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                // Runs on the main thread because of observeOn, so the toast and
                                // the caller's action run there.
                                if(!TextUtils.isEmpty(result)){
                                    String password = extractPassword(result);
                                    if(TextUtils.isEmpty(password)){
                                        MyToast.show("请扫描正确的二维码");
                                        return;
                                    }
                                    if (action != null) {
                                        action.call(password);
                                    }
                                }else{
                                    MyToast.show("请扫描正确的二维码");
                                }
                            }
                            , throwable -> {
                                Finelog.e(throwable);
                                MyToast.show("请扫描正确的二维码");
                            });
        } catch (Exception e) {
            // Catches only errors thrown while the chain is built; errors during loading or
            // decoding go to the throwable handler above.
            e.printStackTrace();
            MyToast.show("请扫描正确的二维码");
        }
    }

    /**
     * Splits on ";" and returns the text after the first item that starts with "P:", so
     * "S:home;P:abc123" gives "abc123". Returns null when no item matches; a bare "P:" gives an
     * empty string, which callers treat as no password.
     */
    private String extractPassword(String scanBarcode) {
        String[] snAndPassword = scanBarcode.split(";");
        for (String item : snAndPassword) {
            if (item.startsWith("P:")) {
                return item.substring(2);
            }
        }
        return null;
    }
}
