/*
 * Shows one device's firmware state and drives its over-the-air upgrade. Every resume re-queries
 * the view model, and the status code it posts picks a panel: current version, an offered upgrade,
 * or upgrade in progress; 65037 shows an offline dialog instead. Confirming the upgrade dialog
 * calls upgradeVersion, whose success posts 65049, so the in-progress panel appears with an
 * animation and a timeout timer. EventBus events whose did matches this page update the progress
 * bar or end the upgrade. A finish event cancels the timer and either shows success or re-queries.
 * Every callback uses the views looked up in onViewCreated.
 */
package com.elrorel.smarthome.activity.control.v2.ota;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.http.req.OtaProgress;
import com.elrorel.http.req.WifiSoftwareResp;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAFinishedEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAUpdateProgressEvent;
import com.elrorel.smarthome.utils.DialogNewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class FireWareUpdatePage extends AuxFineFragment {

    /**
     * Version passed in as page data; it is compared with the server's softVersion to decide
     * whether an upgrade is offered, and is shown as the current version.
     */
    private String oldVersion;
    /**
     * Latest version from the last 200 response. It stays null until one arrives, and while null a
     * finish event re-queries instead of showing success.
     */
    private String softVersion;
    /**
     * Matched against the did of incoming EventBus events, while deviceId is what the HTTP
     * requests use.
     */
    private String did;
    private FirmwareOtaViewModel viewModel;
    private View llUpgradeSuccess;
    private TextView tvUpgradeVersion1;
    private View llUpgradeVersion;
    private TextView tvUpgradeVersion;
    private TextView tvUpgradeContent;
    private TextView tvOtaInProgress;
    private TextView tvOtaPercent;
    private View containerOtaInProgress;
    private AnimationDrawable animBackground;
    private View llCurrentVersion;

    @Override
    public int getlayout() {
        return R.layout.fragment_fireware_update;
    }

    /**
     * Set only when an upgrade is offered, and later sent with upgradeVersion.
     */
    private String deviceId;
    private String firmwareId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the lifecycle owner, so status and progress changes reach the handlers
        // only while it is active.
        viewModel = new ViewModelProvider(this).get(FirmwareOtaViewModel.class);
        viewModel.firmwareStatusLivaData.observe(this, this::onReceiveFirmwareStatus);
        viewModel.otaProgressLiveData.observe(this, this::onReceiveOTAProgress);
        deviceId = (String) getData("deviceId");
        oldVersion = (String) getData("oldVersion");
        did = (String) getData("did");
    }

    private TextView tvCurrentVersion;

    private ProgressBar progressBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llUpgradeSuccess = findViewById(R.id.ll_upgrade_success);
        tvUpgradeVersion1 = findViewById(R.id.tv_current_version1);
        llUpgradeVersion = findViewById(R.id.ll_upgrade_version);
        tvUpgradeVersion = findViewById(R.id.tv_upgrade_version);
        tvUpgradeContent = findViewById(R.id.tv_upgrade_content);
        tvOtaInProgress = findViewById(R.id.tv_ota_in_progress);
        tvOtaPercent = findViewById(R.id.tv_ota_percent);
        containerOtaInProgress = findViewById(R.id.container_ota_in_progress);
        llCurrentVersion = findViewById(R.id.ll_current_version);
        tvCurrentVersion = findViewById(R.id.tv_current_version);
        progressBar = findViewById(R.id.progress_bar);
        ImageView ivAnimBackground = findViewById(R.id.iv_speech_anim);
        // The cast requires the layout to give this image an AnimationDrawable background; any
        // other drawable throws ClassCastException here.
        animBackground = (AnimationDrawable) ivAnimBackground.getBackground();
        findViewById(R.id.btn_next).setOnClickListener(v -> onClickUpgrade());
    }

    /**
     * The notice shows the estimated time from getOtaTime in minutes. Confirming starts the
     * upgrade with the firmwareId captured from the last upgradable response.
     */
    private void onClickUpgrade() {
        CancelConfirmDialog dialog = new CancelConfirmDialog(requireContext());
        dialog.setTitle(getString(R.string.dialog_title))
                .setContent(getString(R.string.common_fireware_update_notice,viewModel.getOtaTime()))
                .setConfirm(getString(R.string.common_now_upgrade), () -> viewModel.upgradeVersion(this, deviceId, firmwareId))
                .show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-querying on every resume refreshes the panels after the user returns to the page.
        viewModel.getCurrentInfo(this, deviceId);
    }

    /**
     * Dispatches on the status code from the view model and reads the response it stored just
     * before. Codes other than 200, 65049 and 65037 change nothing.
     */
    private void onReceiveFirmwareStatus(int i) {
        WifiSoftwareResp resp = viewModel.wifiSoftwareLiveData.getValue();
        if (i == 200) {
            showHideOTAInProcess(false, resp);
            if (resp != null) {
                softVersion = resp.getSoftVersion();
                // Example: oldVersion "1.0", softVersion "1.1" and published 1 give the upgrade
                // panel. Equal versions, or published not 1, fall through to the current-version
                // panel.
                if (!TextUtils.equals(oldVersion, softVersion) && resp.getPublished() == 1) {
                    //可升级
                    firmwareId = resp.getFirmwareId();
                    llCurrentVersion.setVisibility(View.GONE);
                    llUpgradeSuccess.setVisibility(View.GONE);
                    llUpgradeVersion.setVisibility(View.VISIBLE);
                    tvUpgradeVersion.setText(String.format("可升级至最新版本%s", softVersion));
                    tvUpgradeContent.setText(resp.getDescription());
                    return;
                }
            }
            // Reached when the response is null or no upgrade applies.
            llCurrentVersion.setVisibility(View.VISIBLE);
            llUpgradeVersion.setVisibility(View.GONE);
            llUpgradeSuccess.setVisibility(View.GONE);
            tvCurrentVersion.setText(String.format("当前版本：%s", oldVersion));
        } else if (i == 65049) {
            // ota 更新中
            Finelog.e("okh 1" + resp);
            // These checks only log. The in-progress panel is shown whenever resp is non-null,
            // whether or not progress is enabled.
            if (resp != null && resp.isOtaProgressEnable()) {
                Finelog.e("okh 2");
            }
            if (resp != null) {
                Finelog.e("okh 3");
                showHideOTAInProcess(true, resp);

            }
        } else if (i == 65037) {
            // Confirming the offline dialog closes the page.
            DialogNewUtils.showSingleBtnDialog(requireActivity(), R.string.common_device_offline, this::finish);
        }
    }

    /**
     * Fed by otaProgressLiveData. Each field is applied only when present, so a partial update
     * leaves the other view unchanged.
     */
    private void onReceiveOTAProgress(OtaProgress pp) {
        if (pp != null) {
            if (pp.getProgress() != null) {
                tvOtaPercent.setText(pp.getProgress() + "%");
                progressBar.setProgress(pp.getProgress());
            }
            if (pp.getOtaRemainTime() != null) {
                // Converts remaining seconds to whole minutes, rounded up. The divisor keeps the
                // scale 0 of the int value, so 90 gives "2" and 1 gives "1".
                String time = new BigDecimal(pp.getOtaRemainTime()).divide(new BigDecimal(60), RoundingMode.UP).toString();
                String s = getString(R.string.ota_in_progress, time);
                tvOtaInProgress.setText(s);
            }
        }

    }

    /**
     * Switches between the in-progress panel and the version panels. In the false case it shows
     * both version panels, and onReceiveFirmwareStatus then hides the one that does not apply.
     */
    private void showHideOTAInProcess(boolean isUpgrading, WifiSoftwareResp resp) {
        if (isUpgrading) {
            containerOtaInProgress.setVisibility(View.VISIBLE);
            llUpgradeVersion.setVisibility(View.GONE);
            llCurrentVersion.setVisibility(View.GONE);
            if (animBackground != null && !animBackground.isRunning()) {
                animBackground.start();
            }
            // The timeout timer starts only when a positive remaining time is known. Progress-bar
            // visibility follows isOtaProgressEnable.
            if (resp != null && resp.getOtaRemainTime() != null && resp.getOtaRemainTime() > 0) {
                progressBar.setVisibility(resp.isOtaProgressEnable() ? View.VISIBLE : View.GONE);
                String time = new BigDecimal(resp.getOtaRemainTime()).divide(new BigDecimal(60), RoundingMode.UP).toString();
                String s = getString(R.string.ota_in_progress, time);
                tvOtaInProgress.setText(s);
                // Each call disposes the previous timer before replacing the field. Only the
                // latest timer is cancelled by the finish event or by onDestroyView.
                if (subscribe != null) {
                    subscribe.dispose();
                }
                // If no finish event cancels it within the remaining seconds, it shows a timeout
                // toast and re-queries, and the new status then resets the panels.
                subscribe = Observable.timer(resp.getOtaRemainTime(), TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                    MyToast.show(R.string.common_ota_time_out);
                    viewModel.getCurrentInfo(FireWareUpdatePage.this, deviceId);
                });
            }
        } else {
            containerOtaInProgress.setVisibility(View.GONE);
            llUpgradeVersion.setVisibility(View.VISIBLE);
            llCurrentVersion.setVisibility(View.VISIBLE);
            if (animBackground != null && animBackground.isRunning()) {
                animBackground.stop();
            }

        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The animation resumes only if the in-progress panel was left visible.
        if (containerOtaInProgress.getVisibility() == View.VISIBLE) {
            if (animBackground != null) {
                animBackground.start();
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (containerOtaInProgress.getVisibility() == View.VISIBLE) {
            if (animBackground != null) {
                animBackground.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the timer here keeps its callback from touching views and the view model after
        // the view is gone.
        if (containerOtaInProgress.getVisibility() == View.VISIBLE) {
            if (animBackground != null) {
                animBackground.stop();
            }
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * Holds the current timeout timer. It is replaced in showHideOTAInProcess and disposed on
     * finish or view destruction.
     */
    private Disposable subscribe;
    private Disposable otaDisposable;

    /**
     * Because the subscription is sticky, a finish event posted before this page registers is
     * still delivered when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(OTAFinishedEvent event) {
        if (TextUtils.equals(event.getDid(), did)) {
            Finelog.d("收到mqtt ota通知，收到did: " + event.getDid() + "，设备did:" + did);
            if (subscribe != null) {
                subscribe.dispose();
            }
            // Success is shown only when the target version is known. A failure, or an unknown
            // version, re-queries so the panels reflect the device's real state.
            if (event.getRet() && softVersion != null) {
                // 升级成功
                llUpgradeSuccess.setVisibility(View.VISIBLE);
                tvUpgradeVersion1.setText(String.format("已升级至最新版本%s", softVersion));
                llCurrentVersion.setVisibility(View.GONE);
                llUpgradeVersion.setVisibility(View.GONE);
                containerOtaInProgress.setVisibility(View.GONE);
            } else {
                viewModel.getCurrentInfo(FireWareUpdatePage.this, deviceId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onOTAProgressUpdate(OTAUpdateProgressEvent event) {
        if (TextUtils.equals(event.getDid(), did)) {
            Finelog.d("收到mqtt ota进度通知，did: " + event.getDid() + "，进度:" + event.getContent());
            // The null check skips updates that arrive before the views are looked up.
            if (tvOtaPercent != null) {
                tvOtaPercent.setText(event.getContent() + "%");
                progressBar.setProgress(event.getContent());
            }
        }
    }

}
