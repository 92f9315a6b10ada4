/*
 * Shows a device's Wi‑Fi firmware version and runs an over-the-air upgrade. On creation it reads
 * deviceId, oldVersion and did from the page data, binds the views and asks the server for upgrade
 * info. The reply decides whether the current-version panel or the upgrade-available panel is
 * shown, and it stores the firmwareId that the later upgrade request needs. Confirming the dialog
 * sends that request, which shows an animated in-progress view and arms a timer for the remaining
 * time the server reports. The run ends when an OTAUpdateEvent for this did arrives, or when the
 * timer re-queries the server. One shared Subscription field holds that timer.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.WifiSoftwareResp;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAUpdateEvent;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class FireWareUpdatePage extends AuxFineFragment {
    private String deviceId;
    private String oldVersion;
    /**
     * Set only when the server reports a version different from oldVersion, and sent by
     * upgradeVersion; it stays null until then.
     */
    private String firmwareId;
    /**
     * Last version the server reported; the success text reuses it, so it reflects the latest
     * upgrade-info query.
     */
    private String softVersion;
    private View llUpgradeSuccess;
    private TextView tvUpgradeVersion1;
    private View llUpgradeVersion;
    private TextView tvUpgradeVersion;
    private TextView tvUpgradeContent;
    private View containerOtaInProgress;
    private AnimationDrawable animBackground;
    private View llCurrentVersion;
    private TextView tvCurrentVersion;
    /**
     * Pending timeout timer. At most one is live, because showHideOTAInProcess cancels the old one
     * before arming a new one.
     */
    private Subscription subscribe;
    /**
     * Matched against the did of incoming OTAUpdateEvents; deviceId, not this value, goes into the
     * HTTP calls.
     */
    private String did;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        deviceId = (String) getData("deviceId");
        oldVersion = (String) getData("oldVersion");
        did = (String) getData("did");
        llUpgradeSuccess = findViewById(R.id.ll_upgrade_success);
        tvUpgradeVersion1 = (TextView) findViewById(R.id.tv_current_version1);
        llUpgradeVersion = findViewById(R.id.ll_upgrade_version);
        tvUpgradeVersion = (TextView) findViewById(R.id.tv_upgrade_version);
        tvUpgradeContent = (TextView) findViewById(R.id.tv_upgrade_content);
        containerOtaInProgress = findViewById(R.id.container_ota_in_progress);
        llCurrentVersion = findViewById(R.id.ll_current_version);
        tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
        ImageView ivSpeechAnimBg = (ImageView) findViewById(R.id.iv_speech_anim);
        // The cast requires the ImageView's background to be an AnimationDrawable; it is started
        // and stopped together with the in-progress view.
        animBackground = (AnimationDrawable) ivSpeechAnimBg.getBackground();

        // The upgrade starts only after the user confirms the dialog; the cancel callback does
        // nothing.
        findViewById(R.id.btn_next).setOnClickListener(v-> DialogNewUtils.showDialogLatest(
                context,
                context.getString(R.string.dialog_title),
                R.string.common_fireware_update_notice,
                "立即升级",
                "取消",
                true,
                this::upgradeVersion,
                ()->{}
        ));
        // Runs after every view field is bound, because the response and error callbacks write to
        // those views.
        getCurrentInfo();
    }

    /**
     * Sends deviceId and firmwareId. A success shows the in-progress view with the reply's
     * otaRemainTime.
     */
    private void upgradeVersion(){
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("firmwareId", firmwareId);
        AuxApi.getApi().upgradeWifiSoftware(param).compose(ComposeHelper.response(null, new OnToastDataFail() {
            @Override
            public <T> void onErrorCode(MyResponse<T> response) {
                // Code 65049 is handled like a success, reading the remaining time from the error
                // response's data; code 65037 shows a dialog that closes the page; other codes
                // fall back to the default toast handling.
                if(response.getCode() == 65049){
                    WifiSoftwareResp wifiSoftwareResp = (WifiSoftwareResp) response.getData();
                    showHideOTAInProcess(true,wifiSoftwareResp.getOtaRemainTime());
                }
                else if(response.getCode() == 65037){
                    DialogNewUtils.showSingleBtnDialog(
                            requireActivity(),
                            R.string.common_device_offline,
                            ()-> FireWareUpdatePage.this.finish()
                    );
                }
                else super.onErrorCode(response);
            }
        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp-> showHideOTAInProcess(true,resp.getOtaRemainTime()));
    }

    /**
     * Shows a progress dialog while loading and is bound to the page lifecycle. It is called on
     * create, on timer expiry and on a failed OTA event, so every call re-derives which panel is
     * visible.
     */
    private void getCurrentInfo() {
        AuxApi.getApi().getWifiSoftwareUpgradeInfo(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> response) {
                        if(response.getCode() == 65049){
                            WifiSoftwareResp wifiSoftwareResp = (WifiSoftwareResp) response.getData();
                            showHideOTAInProcess(true,wifiSoftwareResp.getOtaRemainTime());
                        }
                        else if(response.getCode() == 65037){
                            DialogNewUtils.showSingleBtnDialog(
                                    requireActivity(),
                                    R.string.common_device_offline,
                                    ()-> FireWareUpdatePage.this.finish()
                            );
                        }
                        else super.onErrorCode(response);
                    }
                }))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(resp -> {
                    // A null reply shows oldVersion in the current-version panel and leaves the
                    // in-progress view as it was.
                    if (resp == null) {
                        llCurrentVersion.setVisibility(View.VISIBLE);
                        llUpgradeVersion.setVisibility(View.GONE);
                        tvCurrentVersion.setText(String.format("当前版本：%s", oldVersion));
                    } else {
                        softVersion = resp.getSoftVersion();
                        // TextUtils.equals treats two nulls as equal. Example: oldVersion "1.0"
                        // and server "1.2" show the upgrade panel and keep firmwareId, while "1.2"
                        // and "1.2" show only the current version.
                        if (TextUtils.equals(oldVersion, softVersion)) {
                            llCurrentVersion.setVisibility(View.VISIBLE);
                            llUpgradeVersion.setVisibility(View.GONE);
                            tvCurrentVersion.setText(String.format("当前版本：%s", softVersion));
                        } else {
                            firmwareId = resp.getFirmwareId();
                            llCurrentVersion.setVisibility(View.GONE);
                            llUpgradeVersion.setVisibility(View.VISIBLE);
                            tvUpgradeVersion.setText(String.format("可升级至最新版本%s",softVersion));
                            tvUpgradeContent.setText(resp.getDescription());
                        }
                        // Hides the in-progress view, stops the animation and cancels any pending
                        // timer.
                        showHideOTAInProcess(false,0);
                    }
                },Finelog::e);
    }

    /**
     * Always cancels the previous timer before deciding whether to arm a new one. With isShow true
     * and time 0, the view is shown with no timeout; with time 120, a toast and a re-query follow
     * 120 seconds later unless something cancels the timer first.
     */
    private void showHideOTAInProcess(boolean isShow, Integer time){
        containerOtaInProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(animBackground != null){
            if(isShow){
                animBackground.start();
            }else{
                animBackground.stop();
            }
        }
        if(subscribe!=null){
            subscribe.unsubscribe();
        }
        if(isShow && time!=0){
           // On timeout this shows a toast and re-queries the upgrade info, which hides the
           // progress view if the server no longer reports an upgrade running. Each call cancels
           // the previous timer before replacing the field.
           subscribe = Observable.timer(time, TimeUnit.SECONDS)
                   .observeOn(AndroidSchedulers.mainThread())
                   .compose(RxLife.with(this).bindToLifecycle())
                   .subscribe(delay -> {
                       MyToast.show(R.string.common_speech_exchange_time_out);
                       getCurrentInfo();
                   });
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Restarts the animation only while an upgrade is shown, so a returning page resumes it
        // and an idle page stays still.
        if(containerOtaInProgress.getVisibility() == View.VISIBLE){
            if(animBackground != null)
                animBackground.start();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the animation while the page is hidden; onSupportVisible restarts it.
        if(containerOtaInProgress.getVisibility() == View.VISIBLE){
            if(animBackground != null)
                animBackground.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animation and explicitly cancels the timer along with the view teardown.
        if(containerOtaInProgress.getVisibility() == View.VISIBLE) {
            if (animBackground != null)
                animBackground.stop();
        }
        if(subscribe!=null){
            subscribe.unsubscribe();
        }
    }

    /**
     * Being sticky, an event posted before this page registered is still delivered when it
     * registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OTAUpdateEvent event) {
        // Events for other devices are ignored.
        if(TextUtils.equals(event.getDid(),did)){
            Finelog.d("收到mqtt ota通知，收到did: " + event.getDid() + "，设备did:" + did);
            // On success the timer is cancelled and only the success panel stays visible; on
            // failure a toast is shown and the info is re-queried to rebuild the panels.
            if(event.getRet()){
                if(subscribe!=null){
                    subscribe.unsubscribe();
                }
                llUpgradeSuccess.setVisibility(View.VISIBLE);
                tvUpgradeVersion1.setText(String.format("已升级至最新版本%s",softVersion));
                llCurrentVersion.setVisibility(View.GONE);
                llUpgradeVersion.setVisibility(View.GONE);
                containerOtaInProgress.setVisibility(View.GONE);
            }else{
                MyToast.show(getString(R.string.common_speech_exchange_fail));
                getCurrentInfo();
            }
        }
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_fireware_update;
    }
}
