/*
 * Drives the firmware upgrade screen. The view model turns the page arguments and server replies
 * into one of five states, and updateBackground switches the visible panels to match. While an
 * upgrade is in progress, the page runs its animation and polls progress every five seconds if the
 * device supports it. It also arms a one-shot timer that queries upgrade info again once the
 * reported remaining time has passed. Progress arrives as polled OtaProgress through LiveData and
 * as sticky EventBus events for progress and completion, both matched to the page's did. Moving to
 * any state other than in-progress stops the poller and the animation.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.http.req.OtaProgress;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAFinishedEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAUpdateProgressEvent;
import com.elrorel.smarthome.databinding.FragmentElectricControlUpdateBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.velrodex.rxlife1.RxLife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

import zz.base.lib.log.Finelog;

@EventEnable
public class McuOTAFragment extends BaseAuxPage<McuOTAViewModel, FragmentElectricControlUpdateBinding> {

    /**
     * Frame animation taken from the upgrade image's background in onViewCreated; it is null when
     * that view has no background.
     */
    private AnimationDrawable animBackground;
    /**
     * The five-second progress poller. It is non-null only while running, so showHideOTAInProcess
     * starts at most one; it is cleared when the state leaves in-progress or the view is
     * destroyed.
     */
    private Disposable otaDisposable;
    private Subscription subscribe;

    @Override
    protected int getLayout() {
        return R.layout.fragment_electric_control_update;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before observing because setArgument already sets the first state,
        // and LiveData hands that latest value to each observer once the fragment is started.
        viewModel.setArgument(getArguments());
        viewModel.stateLiveData.observe(this, this::updateBackground);
        viewModel.otaProgressLiveData.observe(this, this::onReceiveOTAProgress);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.titlebar.centerTV.setText(viewModel.typeName + "升级");
        //set背景动画
        animBackground = (AnimationDrawable) bindingView.ivUpdateAnim.getBackground();
        bindingView.btnNext.setOnClickListener(view1 -> {
            // The dialog text includes the estimated duration from getOtaTime in whole minutes,
            // and only the confirm button calls requestMcuUpgrade.
            new CancelConfirmDialog(requireContext())
                    .setTitle(context.getString(R.string.dialog_title))
                    .setContent(context.getString(R.string.common_fireware_update_notice, viewModel.getOtaTime()))
                    .setConfirm(getString(R.string.common_now_upgrade), () -> viewModel.requestMcuUpgrade())
                    .show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume, so a page that comes back picks up an upgrade already
        // running or a device that went offline, both of which the server reports as error codes.
        viewModel.requestMcuInfo(requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling once the view is gone. Setting the field to null lets a recreated view
        // start a fresh poller, since one is only created while the field is null.
        if (otaDisposable != null && !otaDisposable.isDisposed()) otaDisposable.dispose();
        otaDisposable = null;
    }

    private void updateBackground(Integer state) {
        // Each branch except offline shows exactly one of the three panels. Offline only shows a
        // dialog whose button closes the activity.
        if (state == viewModel.STATE_ALREADY_LATEST) {//已经是最新版本
            bindingView.llCurrentVersion.setVisibility(View.VISIBLE);
            bindingView.llUpgradeVersion.setVisibility(View.GONE);
            bindingView.llUpgradeSuccess.setVisibility(View.GONE);
            bindingView.tvCurrentVersion.setText(String.format("当前版本：%s", viewModel.currentVersion));
        } else if (state == viewModel.STATE_COULD_UPGRADE) {//可升级
            bindingView.llCurrentVersion.setVisibility(View.GONE);
            bindingView.llUpgradeVersion.setVisibility(View.VISIBLE);
            bindingView.llUpgradeSuccess.setVisibility(View.GONE);
            bindingView.tvUpgradeContent.setText(viewModel.description);
            bindingView.tvUpgradeVersion.setText(String.format("可升级至最新版本%s", viewModel.latestVersion));
        } else if (state == viewModel.STATE_OTA_IN_PROGRESS) {//ota进行中
            bindingView.llUpgradeVersion.setVisibility(View.GONE);
            bindingView.llCurrentVersion.setVisibility(View.GONE);
            bindingView.llUpgradeSuccess.setVisibility(View.GONE);
            showHideOTAInProcess(true, viewModel.otaRemainTime);
        } else if (state == viewModel.STATE_DEVICE_OFFLINE) {//设备离线
            DialogNewUtils.showSingleBtnDialog(requireActivity(), R.string.common_device_offline, () -> {
                requireActivity().finish();
            });
        } else if (state == viewModel.STATE_OTA_SUCCEED) {
            bindingView.llUpgradeSuccess.setVisibility(View.VISIBLE);
            bindingView.llCurrentVersion.setVisibility(View.GONE);
            bindingView.llUpgradeVersion.setVisibility(View.GONE);
            bindingView.tvCurrentVersion1.setText(String.format("已升级至最新版本%s", viewModel.latestVersion));
        }
        // Every other state stops the poller and hides the in-progress container. The
        // remaining-time timer is left to its lifecycle binding.
        if (state != viewModel.STATE_OTA_IN_PROGRESS) {
            if (otaDisposable != null && !otaDisposable.isDisposed()) {
                otaDisposable.dispose();
                otaDisposable = null;
            }
            showHideOTAInProcess(false, viewModel.otaRemainTime);

        }
    }

    /**
     * With show set, this reveals the container, starts the animation and, if progress is enabled,
     * resets the bar to 0% and starts polling; without it, these are hidden and stopped. A
     * non-zero remainTime with show set schedules requestMcuInfo after that many seconds, so 300
     * re-queries after five minutes.
     */
    private void showHideOTAInProcess(boolean show, Integer remainTime) {
        bindingView.containerOtaInProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        //开始/停止动画
        if (animBackground != null) {
            if (show) {
                animBackground.start();
            } else {
                animBackground.stop();
            }
        }
        //进度条
        if (show && viewModel.otaProgressEnable) {
            bindingView.progressBar.setVisibility(View.VISIBLE);
            bindingView.progressBar.setProgress(0);
            bindingView.tvOtaPercent.setText("0%");
            if (otaDisposable == null) {
                // An initial delay of 0 sends the first progress request at once, then one every 5
                // * 1000 = 5000 ms; replies come back through otaProgressLiveData.
                otaDisposable = Observable.interval(0, DateUtils.SECOND_IN_MILLIS * 5, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                aLong -> viewModel.requestOtaProgress(this, viewModel.deviceId)
                        );
            }
        } else {
            bindingView.progressBar.setVisibility(viewModel.otaProgressEnable ? View.VISIBLE : View.GONE);
        }

        //启动定时器
        if (show && remainTime != 0){
            subscribe = rx.Observable.timer(remainTime, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(
                            aLong -> viewModel.requestMcuInfo(requireContext())
                    );
        }
    }

    /**
     * Each field of a polled result is optional and applied on its own. Remaining seconds are
     * shown as whole minutes rounded up: 125 / 60 = 2.08 is shown as 3, and 60 is shown as 1.
     */
    private void onReceiveOTAProgress(OtaProgress otaProgress) {
        if (otaProgress == null) return;
        if (otaProgress.getProgress() != null) {
            bindingView.tvOtaPercent.setText(otaProgress.getProgress() + "%");
            bindingView.progressBar.setProgress(otaProgress.getProgress());
        }
        if (otaProgress.getOtaRemainTime() != null) {
            BigDecimal bigDecimal = new BigDecimal(otaProgress.getOtaRemainTime());
            // The integer constructor gives scale 0, so the quotient stays whole, and UP sends any
            // remainder to the next minute.
            bigDecimal = bigDecimal.divide(new BigDecimal(60), RoundingMode.UP);
            String min = getString(R.string.ota_in_progress, String.valueOf(bigDecimal));
            bindingView.tvOtaInProgress.setText(min);
        }
    }

    /**
     * Sticky, so a completion posted before this page registered is still delivered. Success is
     * shown only when the event reports success and a latest version is known; otherwise the
     * server is asked for the real state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OTAFinishedEvent event) {
        if (TextUtils.equals(event.getDid(), viewModel.did)) {
            Finelog.d("收到mqtt ota通知，收到did: " + event.getDid() + "，设备did:" + viewModel.deviceId);
            if (event.getRet() && viewModel.latestVersion != null) {
                viewModel.stateLiveData.setValue(viewModel.STATE_OTA_SUCCEED);
            } else {
                viewModel.requestMcuInfo(requireContext());
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOTAProgressUpdate(OTAUpdateProgressEvent event) {
        // Progress and finish events are matched against did.
        if (TextUtils.equals(event.getDid(), viewModel.did)) {
            Finelog.d("收到mqtt ota进度通知，did: " + event.getDid() + "，进度:" + event.getContent());
            // The event content is written as it is, with no "%" suffix, and the progress bar does
            // not move.
            bindingView.tvOtaPercent.setText(String.valueOf(event.getContent()));
        }
    }
}
