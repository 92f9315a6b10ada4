/*
 * Shows and edits one device's voice-assistant settings, keeping the loaded VoiceInfo, the tls
 * item list and an offline flag in SpeechSettingViewModel. Resume, a matching OTA-finished event,
 * a speech ack and an OK result from a sub-page all reload through requestVoiceInfo, whose success
 * path stores the info and parses it into the tls LiveData that drives the adapter. When the
 * server reports an OTA in progress, showHideOTAInProcess swaps the settings list for an animated
 * panel, may poll progress every 5 seconds, and arms a timeout that reloads. Item clicks pass lock
 * and offline checks, then either send a parameter change or open a detail page. Do-not-disturb
 * has its own toggle and time pages.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.OtaProgress;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAFinishedEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAUpdateProgressEvent;
import com.elrorel.smarthome.bean.voice.NoDisturb;
import com.elrorel.smarthome.bean.voice.VoiceInfo;
import com.elrorel.smarthome.bean.voice.VoiceParamsDto;
import com.elrorel.smarthome.bean.voice.VoiceSetting;
import com.elrorel.smarthome.bean.voice.VoiceSettingRes;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
import rx.functions.Action0;

import zz.base.lib.log.Finelog;

/**
 * Registered for EventBus through the annotation. Subclasses can react to the voice switch through
 * onVoiceSwitchChanged and take over item clicks through onTlsExecute.
 */
@EventEnable//EventBus
@TitlebarStyle("white")
public class SpeechSettingPage extends BaseControlPage {
    protected SpeechSettingViewModel viewModel;
    protected SmartRefreshLayout smartRefreshLayout;
    private View containerOtaInProgress;
    private TextView tvOtaInProgress;
    private TextView tvOtaPercent;
    private ProgressBar progressBar;
    /**
     * Non-null only while the progress poll runs. The null check in showHideOTAInProcess keeps a
     * second poll from starting.
     */
    private Disposable otaDisposable;
    /**
     * Copied from the VoiceInfo of an OTA-in-progress error in requestVoiceInfo. It decides
     * whether the percent bar and polling are used. requestSetupVoice does not update it, so that
     * path reuses the last value.
     */
    private boolean otaProgressEnable;
    private AnimationDrawable animBackground;
    private VoiceTlsAdapter tlsAdapter;
    private SuperTitlebar titlebar;
    /**
     * Timeout timer for the OTA panel. It is unsubscribed and replaced each time the panel is
     * shown again with a non-zero time.
     */
    private Subscription subscribe;

    @Override
    public int getlayout() {
        return R.layout.page_speech_setting;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // Scoped to this page, so the list, voiceInfo and isOffline persist while the page
        // instance lives.
        viewModel = new ViewModelProvider(this).get(SpeechSettingViewModel.class);

        titlebar = findViewById(R.id.titlebar);
        titlebar.getRightIconIV().setVisibility(View.GONE);
        containerOtaInProgress = findViewById(R.id.container_ota_in_progress);
        progressBar = findViewById(R.id.progress_bar);
        tvOtaPercent = findViewById(R.id.tv_ota_percent);
        tvOtaInProgress = findViewById(R.id.tv_ota_in_progress);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerviewTls = findViewById(R.id.recyclerview_tls);
        recyclerviewTls.setNestedScrollingEnabled(false);

        ImageView ivSpeechAnim = findViewById(R.id.iv_speech_anim);
        // The layout must give this view an AnimationDrawable background, or the cast throws.
        animBackground = (AnimationDrawable) ivSpeechAnim.getBackground();

        recyclerviewTls.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with whatever the LiveData holds now, which can be empty before the
        // first load. The observer on the next line replaces the list on every parse.
        recyclerviewTls.setAdapter(tlsAdapter = new VoiceTlsAdapter(viewModel.getTlsLiveData().getValue(), this::onTlsClick, this::showHideNoDisturb));
        viewModel.getTlsLiveData().observe(this, tlsList -> tlsAdapter.updateList(tlsList));
        //OTA progress polling results
        viewModel.otaProgressLiveData.observe(this, this::onReceiveOTAProgress);
        viewModel.voiceSwitchLiveData.observe(this, this::onVoiceSwitchChanged);
    }

    /**
     * No-op hook for subclasses, called on each voiceSwitchLiveData change.
     */
    protected void onVoiceSwitchChanged(Boolean res) {
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_voice");
        // Reloads on every resume, so returning from wake word or dialect pages also refreshes.
        // The empty message suppresses the success toast.
        requestVoiceInfo("");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_voice");
    }

    /**
     * Sticky, so an event posted before this page registered is still delivered. The did check
     * ignores other devices. Success and failure both reload and differ only in the toast text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OTAFinishedEvent event) {
        if (TextUtils.equals(event.getDid(), vDevice.getDid())) {
            Finelog.d("\u6536\u5230mqtt ota\u901a\u77e5\uff0c\u6536\u5230did: " + event.getDid() + "\uff0c\u8bbe\u5907did:" + vDevice.getDid());
            if (event.getRet()) {
                requestVoiceInfo(getString(R.string.common_speech_exchange_success));
            } else {
                requestVoiceInfo(getString(R.string.common_speech_exchange_fail));
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOTAProgressUpdate(OTAUpdateProgressEvent event) {
        // Pushed progress is written as the raw content string, while polled progress in
        // onReceiveOTAProgress appends "%".
        if (TextUtils.equals(event.getDid(), vDevice.getDid())) {
            Finelog.d("\u6536\u5230mqtt ota\u8fdb\u5ea6\u901a\u77e5\uff0cdid: " + event.getDid() + "\uff0c\u8fdb\u5ea6:" + event.getContent());
            tvOtaPercent.setText(event.getContent());
        }
    }

    /**
     * Loads the voice settings of the device; a non-empty msg is toasted on success
     **/
    private void requestVoiceInfo(String msg) {
        // Error code 65049 casts the response data to VoiceInfo to read the progress flag and
        // remaining seconds. Code 65037 shows a one-button dialog that closes the page. Other
        // codes go to onFail with the server message.
        AuxApi.getApi().getVoiceInfo(vDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> t) {
                        if (t.getCode() == 65049) {//OTA in progress
                            VoiceInfo info = (VoiceInfo) t.getData();
                            otaProgressEnable = info.isOtaProgressEnable();
                            showHideOTAInProcess(true, info.getOtaRemainTime());
                        } else if (t.getCode() == 65037) {//device offline
                            DialogNewUtils.showSingleBtnDialog(requireActivity(), R.string.common_device_offline,
                                    () -> closeOnDeviceOffline());
                        } else super.onFail(t.getMessage());
                    }
                }))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(info -> {
                    // The help icon appears only for a non-empty guide URL. The URL is encoded so
                    // it survives as one query value in the route.
                    if (info != null && !TextUtils.isEmpty(info.getGuideUrl())) {
                        titlebar.getRightIconIV().setVisibility(View.VISIBLE);
                        titlebar.getRightIconIV().setOnClickListener(v -> AuxRouter.toAuxFineWeb("/feedback/webpage&url=" + Uri.encode(info.getGuideUrl())));
                    } else titlebar.getRightIconIV().setVisibility(View.GONE);
                    // Any successful load hides the OTA panel, which also stops the poll and
                    // cancels the timeout.
                    showHideOTAInProcess(false, 0);
                    if (!TextUtils.isEmpty(msg)) MyToast.show(msg);
                    // voiceInfo is stored even when null or without tls. The early return then
                    // leaves the adapter's previous list in place.
                    viewModel.voiceInfo = info;
                    if (info == null || info.getTls() == null) return;

                    if (info.getNoDisturb() != null) showNoDisturb(info.getNoDisturb());
                    else showHideNoDisturb(false);
                    viewModel.ParseTlsData(info);
                }, new MyThrowableAction1());
    }

    /**
     * OTA progress update
     **/
    private void onReceiveOTAProgress(OtaProgress info) {
        if (info != null) {
            if (info.getProgress() != null) {
                // getProgress is an Integer checked for null above. It is unboxed for the bar.
                tvOtaPercent.setText(info.getProgress() + "%");
                progressBar.setProgress(info.getProgress());
            }
            //remaining seconds, shown rounded up to minutes
            int time = info.getOtaRemainTime() == null ? 3 : info.getOtaRemainTime();
            BigDecimal wait = new BigDecimal(time);
            BigDecimal mins = new BigDecimal(60);
            wait = wait.divide(mins, RoundingMode.UP);
            String update = getString(R.string.ota_in_progress, String.valueOf(wait));
            tvOtaInProgress.setText(update);
        }
    }

    /**
     * Shows or hides the OTA-in-progress view
     **/
    private void showHideOTAInProcess(boolean ota, Integer time) {
        // The panel and the refreshable settings list are mutually exclusive.
        containerOtaInProgress.setVisibility(ota ? View.VISIBLE : View.GONE);
        smartRefreshLayout.setVisibility(ota ? View.GONE : View.VISIBLE);
        if (animBackground != null)
            if (ota) animBackground.start();
            else animBackground.stop();
        //poll OTA progress every 5 seconds
        if (ota && otaProgressEnable) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            tvOtaPercent.setText("0%");
            if (otaDisposable == null) {
                otaDisposable = Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> viewModel.requestOtaProgress(this, vDevice.getDeviceId()));
            }
        } else progressBar.setVisibility(View.GONE);
        //time out after the remaining time and reload
        if (ota && time != 0) {
            if (subscribe != null) subscribe.unsubscribe();
            subscribe = rx.Observable.timer(time, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(aLong -> {
                        MyToast.show(R.string.common_speech_exchange_time_out);
                        requestVoiceInfo("");
                    });
        }
        // On hide, both the timer and the poll are cancelled. otaDisposable returns to null so a
        // later OTA can start a new poll.
        if (subscribe != null && !ota) subscribe.unsubscribe();
        if (otaDisposable != null && !otaDisposable.isDisposed() && !ota) {
            otaDisposable.dispose();
            otaDisposable = null;
        }
    }

    /**
     * Result code 5000 is set on the host activity before it finishes.
     */
    private void closeOnDeviceOffline() {
        Activity activity = requireActivity();
        activity.setResult(5000);
        activity.finish();
    }

    /**
     * Sends voice parameters to the device
     **/
    protected void requestSetupVoice(VoiceParamsDto param, Action0 action) {
        // Mirrors the error handling in requestVoiceInfo, except that 65049 data is a
        // VoiceSettingRes and otaProgressEnable is not refreshed. Other codes use the default
        // onErrorCode. action runs only after a successful response, and null means nothing
        // follows.
        AuxApi.getApi().setupVoiceParams(param)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> t) {
                        if (t.getCode() == 65049) {//OTA in progress
                            VoiceSettingRes data = (VoiceSettingRes) t.getData();
                            showHideOTAInProcess(true, data.getOtaRemainTime());
                        } else if (t.getCode() == 65037) {//device offline
                            DialogNewUtils.showSingleBtnDialog(requireActivity(), R.string.common_device_offline,
                                    () -> closeOnDeviceOffline());
                        } else super.onErrorCode(t);
                    }
                }))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(data -> {
                    if (action != null) action.call();
                }, new MyThrowableAction1());

    }

    /**
     * tls item click
     **/
    private void onTlsClick(VoiceTls tls) {
        // Lock is checked before offline. Locked shows a toast, while offline closes the page.
        if (vDevice.isLock()) {
            MyToast.show(getString(R.string.common_device_control_lock_message));
            return;
        }
        if (viewModel.isOffline) {
            closeOnDeviceOffline();
            return;
        }
        // The setting carries the control type and the item's ver, and the view model's param
        // builders fill in the rest.
        VoiceSetting setting = new VoiceSetting();
        setting.setType("control_voice_status");
        setting.setVer(tls.getVer());

        // A subclass returning true consumes the click before any default handling.
        if (onTlsExecute(tls)) return;
        //items without specs open the timbre page
        if (tls.getSpecs() != null) {
            if (tls.isTypeBool()) {
                // Turning an enabled voice switch off needs confirmation. Only after that request
                // succeeds is media control sent "stop". Other bool changes, including turning it
                // on, are sent directly with tracking value 1.
                if (tls.isVoiceSwitch() && tls.isSwitchOn()) {//confirm before turning voice off
                    UmengDataTagManager.trackVoice(0);
                    DialogNewUtils.showDialogLatest(context, getString(R.string.dialog_title), R.string.common_speech_turn_off_Alarm,
                            "\u5173\u95ed\u8bed\u97f3", "\u53d6\u6d88", true, () -> {
                                requestSetupVoice(viewModel.getBoolTlsParam(tls, setting, vDevice.getDeviceId()), () -> {
                                    viewModel.requestControlMedia(vDevice.getDid(), "stop");
                                });
                            }, () -> {
                            });
                    return;
                }
                UmengDataTagManager.trackVoice(1);
                requestSetupVoice(viewModel.getBoolTlsParam(tls, setting, vDevice.getDeviceId()), null);
                return;
            }
            //wake word
            if (tls.isWakeWord()) {
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", vDevice.getDeviceId());
                bundle.putSerializable("voiceTls", tls);
                AuxRouter.toAuxFineActivity(WakeWordFragment.class, bundle);
                return;
            }
            //dialect recognition
            if (tls.isDialect()) {
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", vDevice.getDeviceId());
                bundle.putSerializable("voiceTls", tls);
                AuxRouter.toAuxFineActivity(DialectRecognitionFragment.class, bundle);
                return;
            }
            //enum options
            viewModel.getEnumTlsParam(tls, setting, vDevice.getDeviceId(), context, voiceParams -> requestSetupVoice(voiceParams, null));
            return;
        }
        // Items without specs open the timbre page with the item's ver, adcode and status. The
        // page reloads only when the result is OK.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", vDevice.getDeviceId());
        bundle.putString("timbreVer", tls.getVer());
        bundle.putString("adCode", tls.getAdcode());
        bundle.putString("timbreName", tls.getStatus());
        AuxRouter.toAuxFineActivityForResult(TimbreFragment.class, bundle, requireActivity()).subscribe(fineResult -> {
            if (fineResult.isOk())
                requestVoiceInfo("");
        });
    }

    /**
     * Default is false, so every click falls through to the built-in handling.
     */
    protected boolean onTlsExecute(VoiceTls tls) {
        return false;
    }

    @Override
    public void onReceiveCMDSpeechAck() {
        super.onReceiveCMDSpeechAck();
        Finelog.e("\u6536\u5230\u8bed\u97f3\u4e0b\u53d1\u56de\u8c03");
        requestVoiceInfo("");
    }

    @Override
    public void onDeviceOffline() {
        super.onDeviceOffline();
        // isOffline gates every control path in this page. dealStatus clears it again.
        viewModel.isOffline = true;
    }

    @Override
    public void dealStatus() {
        viewModel.isOffline = false;
    }

    /**
     * Shows the do-not-disturb section
     **/
    private void showNoDisturb(NoDisturb disturb) {
        // container_start_time and container_end_time are looked up twice. Only the first pair
        // gets click listeners. Those listeners are set only while the feature is on, and each
        // call rebinds the toggle to the current disturb object.
        View inc_noLoader = findViewById(R.id.container_no_disturb);
        View tvStartTime = findViewById(R.id.container_start_time);
        View tvEndTime = findViewById(R.id.container_end_time);
        inc_noLoader.setVisibility(View.VISIBLE);
        //on/off toggle
        findViewById(R.id.container_noDisturb_onOff).setOnClickListener(v -> requestSetNoDisturb(disturb));
        IImageView img_no_disturb_onOff = findViewById(R.id.imv_noDisturb_onOff);
        View container_start_time = findViewById(R.id.container_start_time);
        View container_end_time = findViewById(R.id.container_end_time);
        TextView tv_no_disturb_title = findViewById(R.id.tv_noDisturb_title);
        TextView tv_start_time = findViewById(R.id.tv_start_time);
        TextView tv_end_time = findViewById(R.id.tv_end_time);
        img_no_disturb_onOff.setSelected(disturb.getOn());
        if (disturb.getOn()) {
            container_start_time.setVisibility(View.VISIBLE);
            container_end_time.setVisibility(View.VISIBLE);
            String startTime = disturb.getStartTime();
            String endTime = disturb.getEndTime();
            tv_no_disturb_title.setText("\u9632\u6253\u6270 " + startTime + "-" + endTime + " \u5f00\u542f");
            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);
            //set start time
            tvStartTime.setOnClickListener(v -> toSetTimePage(true, disturb));
            //set end time
            tvEndTime.setOnClickListener(v -> toSetTimePage(false, disturb));
        } else {
            container_start_time.setVisibility(View.GONE);
            container_end_time.setVisibility(View.GONE);
            tv_no_disturb_title.setText("\u9632\u6253\u6270");
        }
    }

    /**
     * Adapter callback. The section is visible only when the loaded info has a NoDisturb and isOn
     * is true. viewModel.voiceInfo must already be set, because it is dereferenced.
     */
    private void showHideNoDisturb(boolean isOn) {
        View inc_noLoader = findViewById(R.id.container_no_disturb);
        NoDisturb noDisturb = viewModel.voiceInfo.getNoDisturb();
        if (noDisturb != null) {
            inc_noLoader.setVisibility(isOn ? View.VISIBLE : View.GONE);
        } else {
            inc_noLoader.setVisibility(View.GONE);
        }

    }

    /**
     * Toggles do-not-disturb
     **/
    private void requestSetNoDisturb(NoDisturb disturb) {
        // Tracking happens before the lock and offline checks. It records 0 when the feature is
        // currently on, meaning it is being turned off.
        UmengDataTagManager.trackNotDisturb(disturb.getOn() ? 0 : 1);
        if (vDevice.isLock()) {
            MyToast.show(getString(R.string.common_device_control_lock_message));
            return;
        }
        if (viewModel.isOffline) {
            closeOnDeviceOffline();
            return;
        }
        disturb.setDeviceId(vDevice.getDeviceId());
        // The passed object is flipped in place before the request and flipped back if the call
        // fails.
        disturb.setOn(!disturb.getOn());
        // The tls list must be non-empty, because its first item's ver is used for the whole
        // request.
        disturb.setVer(viewModel.getTlsLiveData().getValue().get(0).getVer());//ver of the first tls
        AuxApi.getApi().setupVoiceNoDisturb(disturb)
                .compose(ComposeHelper.response(new IProgressImpl(context),
                        new OnToastDataFail() {
                            @Override
                            public void onFail(String msg) {
                                super.onFail(msg);
                                disturb.setOn(!disturb.getOn());
                            }
                        }))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(t -> showNoDisturb(disturb), new MyThrowableAction1());

    }

    /**
     * Opens the do-not-disturb time page
     **/
    private void toSetTimePage(boolean isStartTime, NoDisturb noDisturb) {
        if (vDevice.isLock()) {
            MyToast.show(getString(R.string.common_device_control_lock_message));
            return;
        }
        if (viewModel.isOffline) {
            closeOnDeviceOffline();
            return;
        }
        // The shared NoDisturb is mutated in place, then passed to the time page along with the
        // first item's ver. An OK result triggers a full reload.
        noDisturb.setDeviceId(vDevice.getDeviceId());
        String ver = viewModel.getTlsLiveData().getValue().get(0).getVer();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStartTime", isStartTime);
        bundle.putSerializable("noDisturb", noDisturb);
        bundle.putString("ver", ver);
        AuxRouter.toAuxFineActivityForResult(NoDisturbTimeFragment.class, bundle,
                requireActivity()).subscribe(fineResult -> {
            if (fineResult.isOk())
                requestVoiceInfo("");
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The animation resumes only while the OTA panel is showing, pairing with the stop in
        // onSupportInvisible.
        if (containerOtaInProgress.getVisibility() == View.VISIBLE && animBackground != null)
            animBackground.start();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (containerOtaInProgress.getVisibility() == View.VISIBLE && animBackground != null)
            animBackground.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The poll is not lifecycle-bound, so it is disposed here. The timeout timer is released
        // through RxLife instead.
        if (otaDisposable != null && !otaDisposable.isDisposed())
            otaDisposable.dispose();
        otaDisposable = null;

        if (containerOtaInProgress.getVisibility() == View.VISIBLE && animBackground != null)
            animBackground.stop();
    }
}
