/*
 * Runs a device-cleaning control screen. A button turns cleaning on or off. While the device
 * reports cleaning, the page shows a circular progress value and cycles through step descriptions.
 * A main-thread Handler recomputes progress from the elapsed time against the total minutes and
 * re-posts itself every 60 seconds. A server query on resume overwrites the local start and total
 * times. A 10-second Rx interval shows modes, imgs and details at currentPos, and dealStatus
 * resets or starts both loops as the device's cleaning status changes.
 */
package com.elrorel.smarthome.activity.control.v2.control.clean;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.H5Config;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.other.GradientRoundProgress;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class CleanVisiblePage extends BaseControlPage {

    private GradientRoundProgress progressBar;
    /**
     * Epoch milliseconds when cleaning began; 0 means unknown, and the handler then takes the
     * current time as the start.
     */
    private long cleaningStartTime;
    /**
     * Total cleaning time in minutes, since the handler multiplies it by 60 to get seconds; 0 is
     * replaced by 100 before any division.
     */
    private int cleaningTotalTime = 100;
    /**
     * Seconds between progress refreshes, also used as the minimum visible progress step.
     */
    private static final int interval = 60;

    @Override
    public int getlayout() {
        return R.layout.page_clean_visible;
    }
    /**
     * Progress is elapsed seconds divided by total seconds, as a percent. For example, with a
     * total of 100 minutes and 1,800,000 ms elapsed: 1800 s / 6000 s = 0.3, which rounds to 30.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (cleaningTotalTime == 0) cleaningTotalTime = 100;
            int progress;
            if (cleaningStartTime == 0) {
                cleaningStartTime = System.currentTimeMillis();
                progress = 0;
            } else {
                long elapsedMillis = System.currentTimeMillis() - cleaningStartTime;
                Finelog.e("handler时间" + elapsedMillis);
                double duration = elapsedMillis / 1000.0;
                Finelog.e("duration" + duration);
                double percentage = duration / (cleaningTotalTime * 60.0);
                Finelog.e("percentage" + percentage);
                progress = (int) Math.round((percentage) * 100);
                Finelog.e("rate" + progress);
            }
            if (vDevice != null && vDevice.statusClean()){
                if (progress <= 0) { // 进度为0时，先显示一个刷新间隔对应的进度
                    // With the default 100 minutes this gives 60 * 100 / 6000 = 1, so the bar
                    // shows 1% instead of an empty ring.
                    double percentage = (double) interval * 100 / (cleaningTotalTime * 60.0);
                    int progress1 = (int) Math.round(percentage);
                    progressBar.setProgress(progress1);
                } else if(progress > 100){
                    progressBar.setProgress(100);
                }else {
                    Finelog.e("progressBar" + progress);
                    progressBar.setProgress(progress);
                }
            }
            Finelog.d("当前进度：" + progress);
            // A message handled from the delayed queue is no longer pending, so it schedules the
            // next one. An extra sendEmptyMessage made while a delayed message waits updates at
            // once without starting a second chain.
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessageDelayed(0, interval * 1000);
            }
        }
    };

    private TextView cleanMode;
    private ImageView ivClean;
    private TextView cleanDetail;

    String[] modes;
    String[] details;
    int[] imgs;
    private ITextView tvClean;
    private View tvTimeTip;
    private Disposable loopDisposable;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        tvClean = (ITextView) findViewById(R.id.tv_clean);
        tvTimeTip = findViewById(R.id.tv_time_tip);
        // A powered-on device blocks cleaning. While cleaning, stopping needs confirmation in a
        // dialog, but starting is sent directly.
        tvClean.setOnClickListener(v -> {
            if (vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_off_function_to_support);
                return;
            }
            if (vDevice.statusClean()){
                // 提示是否关闭
                DialogNewUtils.showCommonDialog(context, R.string.common_device_clean_not_end, ()->controlClean(false));
            } else {
                controlClean(true);
            }
        });
        progressBar = (GradientRoundProgress) findViewById(R.id.progressBar);
        cleanMode = (TextView) findViewById(R.id.clean_mode);
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        cleanDetail = (TextView) findViewById(R.id.clean_detail);
        // Suit type 0 with frenquency "1" gets six steps, other suit type 0 devices get three, and
        // any other suit type gets four. The three arrays are index-aligned and of equal length,
        // which the rotation relies on.
        int suitType = vDevice.getSuitType();
        if (suitType == 0){
            if ("1".equals(vDevice.getAppSupportBean().frenquency)){
                modes = new String[]{"凝露润渍", "结霜冻污", "融霜除垢", "57℃高温杀菌", "外机冲刷除垢", "焕洗清风",};
                details = new String[]{"空调低风运行，内机蒸发器表面凝结大量水露，充分浸润污垢。",
                        "空调低风运行或风停，蒸发器表面冷凝水结霜，并冻封住污垢。",
                        "空调吹热风，蒸发器表面霜层快速融化，大水量将污垢冲刷干净。",
                        "空调高温制热，内部温度可达57℃，持续高温杀菌约30分钟。",
                        "空调制热运行，室外风机停止，冷凝器表面结霜，并冻封住污垢。",
                        "外机停止运行，冷凝器化霜冲刷污垢，同时内机通风散热，带来清新空气。",};
                imgs = new int[]{com.elrorel.widget.R.mipmap.clean_img_1, com.elrorel.widget.R.mipmap.clean_img_2, com.elrorel.widget.R.mipmap.clean_img_3, com.elrorel.widget.R.mipmap.clean_img_4, com.elrorel.widget.R.mipmap.clean_img_5, com.elrorel.widget.R.mipmap.clean_img_6,};
                cleanDetail.setText("6步甄洗，杀菌除垢，净芯呵护，健康出众");
            }else {
                modes = new String[]{"低温水洗", "高温杀菌", "干燥出风",};
                details = new String[]{"在换热器表面快速形成大量凝结水冲，刷掉翅片上的灰尘。",
                        "空调高温制热，内部温度可达57℃，持续高温杀菌约30分钟。",
                        "通过控制室内风机的运转，吹走换热器的余热，保持换热器干燥。",};
                imgs = new int[]{com.elrorel.widget.R.mipmap.clean_img_31, com.elrorel.widget.R.mipmap.clean_img_32, com.elrorel.widget.R.mipmap.clean_img_33,};
                cleanDetail.setText("3步甄选，低温水洗，杀菌除垢，焕然一新");
            }
        }else {
            modes = new String[]{"低温水洗", "高温杀菌", "干燥出风", "外机除尘",};
            details = new String[]{"在换热器表面快速形成大量凝结水冲，刷掉翅片上的灰尘。",
                    "空调高温制热，内部温度可达57℃，持续高温杀菌约30分钟。",
                    "通过控制室内风机的运转，吹走换热器的余热，保持换热器干燥。",
                    "室外风机反向震荡运转，持续100秒彻底除去换热器表面灰尘，提升换热效率。",};
            imgs = new int[]{com.elrorel.widget.R.mipmap.clean_img_31, com.elrorel.widget.R.mipmap.clean_img_32, com.elrorel.widget.R.mipmap.clean_img_33,com.elrorel.widget.R.mipmap.clean_img_24,};
            cleanDetail.setText("4步甄选，低温水洗，杀菌除尘，焕然一新");
        }

        // The handler still sets progress on the hidden bar; only its visibility changes.
        if (vDevice.isOldDevice()) {
            // 老设备 清洗时无进度
            progressBar.setVisibility(View.INVISIBLE);
        }
        progressBar.setMax(100);
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        // The help icon opens the self-clean web page, with its URL encoded as a parameter of the
        // route.
        titlebar.getRightIconIV().setOnClickListener(v -> AuxRouter.toAuxFineActivity("/base/webpage&url=" + Uri.encode(H5Config.getSelfClean())));
    }

    /**
     * Records the on/off choice for analytics, passes it as 1 or 0 to the mutex protocol for
     * vDevice, then sends vDevice's common control through the routed service, in that order.
     */
    private void controlClean(boolean status) {
        UmengDataTagManager.onEventSmartClean(status ? 1 : 0);
        MutexProtocol.getInstance().executeFunction(vDevice, "clean", status ? 1 : 0);
        ARouter.getInstance().navigation(DeviceControlService.class).sendCommonControl(vDevice);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_smartClean");
        // Resuming during a clean restores the first step and restarts the rotation that onPause
        // disposed. The query below runs in either case.
        if (vDevice.statusClean()){
            handler.sendEmptyMessage(0);
            tvTimeTip.setVisibility(View.VISIBLE);
            tvClean.setText("结束清洁");
            cleanMode.setText(modes[0]);
            ivClean.setImageResource(imgs[0]);
            cleanDetail.setText(details[0]);
            startLooping();
        }
        queryCleaningTime();
    }

    private void queryCleaningTime() {
        // The response replaces both the start and total times, so the server's values drive all
        // later handler ticks.
        AuxApi.getApi()
                .queryCleaningTime(vDevice.getDid(), vDevice.address)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(rep -> {
                    Finelog.e(rep.toString());
                    cleaningStartTime = rep.getCleaning_start_time();
                    cleaningTotalTime = rep.getCleaning_total_time();
                    Finelog.e("清洁时间" + cleaningStartTime + "," + cleaningTotalTime);
                    int progressVal = 0;
                    if (vDevice.statusClean()) {
                        if (cleaningStartTime != 0 && rep.getCleaning_total_time() != 0) {
                            // Milliseconds / 600 / minutes equals the handler's percent. For
                            // example, 1,800,000 / 600 = 3000, and 3000 / 100 = 30. Both divisions
                            // are integer divisions, so the result is truncated rather than
                            // rounded.
                            progressVal = (int) (((System.currentTimeMillis() - cleaningStartTime) / 600) / rep.getCleaning_total_time());
                        }
                        // A start time later than the device clock gives a negative value, which
                        // is shown as 1.
                        if (progressVal < 0) progressVal = 1;
                        progressBar.setProgress(progressVal);
                        // Recomputes at once from the new times; the reschedule guard keeps a
                        // single delayed chain.
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    @Override
    public void dealStatus() {
        if (vDevice == null) return;
        // The stopped state disposes the rotation, clears the bar and pending ticks, and restores
        // the idle title, image and text for this device type.
        if (!vDevice.statusClean()) {
            if (loopDisposable != null && !loopDisposable.isDisposed()) {
                loopDisposable.dispose();
            }
            tvClean.setText("开启清洁");
            tvTimeTip.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
            // Removing pending messages ends the progress chain, so a later start passes the
            // hasMessages check below and begins from zero.
            handler.removeMessages(0);
            cleanMode.setText("智清洁");
            ivClean.setImageResource(com.elrorel.widget.R.mipmap.device_img_clean);
            int suitType = vDevice.getSuitType();
            if (suitType == 0){
                if ("1".equals(vDevice.getAppSupportBean().frenquency)){
                    cleanDetail.setText("6步甄洗，杀菌除垢，净芯呵护，健康出众");
                }else {
                    cleanDetail.setText("3步甄选，低温水洗，杀菌除垢，焕然一新");
                }
            }  else{
                cleanDetail.setText("4步甄选，低温水洗，杀菌除尘，焕然一新");
            }
            // Resets the rotation index so the next clean starts at the first step.
            currentPos = 0;
        } 
        if (vDevice.statusClean()) {
            tvClean.setText("结束清洁");
            tvTimeTip.setVisibility(View.VISIBLE);
            // A clean already being tracked keeps its start time and step rotation.
            if (handler.hasMessages(0)) return;
            // A zero start makes the next handler tick record the current time as the start, until
            // queryCleaningTime supplies the server's value.
            cleaningStartTime = 0;
            progressBar.setProgress(0);
            handler.sendEmptyMessage(0);
            cleanMode.setText(modes[0]);
            ivClean.setImageResource(imgs[0]);
            cleanDetail.setText(details[0]);
            currentPos = 0;
            startLooping();
        }
    }

    /**
     * Index of the next step to show; it is shared by the rotation and by the resets in
     * dealStatus.
     */
    private int currentPos = 0;

    /**
     * Disposes any earlier subscription first, so at most one rotation updates the views.
     */
    private void startLooping() {
        if (loopDisposable != null && !loopDisposable.isDisposed()) {
            loopDisposable.dispose();
        }
        // The first tick fires immediately, then one every 10 seconds. Updates move to the main
        // thread because interval emits on a background scheduler.
        loopDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    cleanMode.setText(modes[currentPos]);
                    ivClean.setImageResource(imgs[currentPos]);
                    cleanDetail.setText(details[currentPos]);
                    currentPos ++;
                    // Wraps back to the first step. For example, with four steps the order shown
                    // is 0, 1, 2, 3, 0.
                    if (currentPos > modes.length - 1) {
                        currentPos = 0;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending progress message so the handler no longer touches the views of the
        // destroyed page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_smartClean");
        // Only the step rotation stops here; queued progress messages stay until dealStatus or
        // onDestroyView removes them.
        if (loopDisposable != null && !loopDisposable.isDisposed()) {
            loopDisposable.dispose();
        }
    }
}
