/*
 * Guides the user to a device access point by checking location permission and whether Wi-Fi is
 * enabled. It reports the result as a 0/1/2 state to the callback, then polls Wi-Fi scan results
 * once a second for an SSID containing one of two name fragments. Once setFragment adds it as an
 * observer it follows the fragment's lifecycle: ON_CREATE registers a Wi-Fi state receiver, the
 * first ON_RESUME runs the permission flow and later resumes only re-check state, and ON_PAUSE and
 * ON_DESTROY stop polling. The findAp flag is shared by the poller and reScan/cancleScan to block
 * or allow further polling.
 */
package com.obvaren.config.viewmodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.AuxApp;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseViewModel;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.permission.AuxPermissionManager;
import com.obvaren.config.R;
import com.velrodex.rxlife1.RxLife;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

@SuppressLint("MissingPermission")
public class ApGuideViewModel extends BaseViewModel implements LifecycleObserver {

    /**
     * Both methods are annotated to run on the main thread; onWifiOpenState gets the same 0/1/2
     * value stored in wifiState, and onWifiFindResult gets true after a matching AP is found and
     * false when the polling window runs out.
     */
    public interface OnStateCallback {
        @MainThread
        void onWifiOpenState(int wifiState);

        @MainThread
        void onWifiFindResult(boolean isSuccess);
    }

    private String TAG = "ApGuideViewModel";

    private OnStateCallback callback;
    private Fragment fragment;

    /**
     * True once a matching AP is found or scanning is cancelled; startCheckAp and scan return
     * early while it is set, and only reScan clears it.
     */
    private boolean findAp = false;
    private Subscription apSubscription;
    //wifi是否打开 0未验证 1未打开 2已打开
    private int wifiState = 0;
    private Dialog wifiTipDialog;
    /**
     * Separates the first ON_RESUME, which runs the permission request flow, from later ones,
     * which only re-check state.
     */
    boolean isFirst = true;
    /**
     * Handed to the permission manager for its settings step; its result handler does nothing, so
     * state after returning from settings is picked up by the ON_RESUME re-check.
     */
    private ActivityResultLauncher<Intent> forwardToSettingsLauncher;


    /**
     * A null fragment is ignored, leaving callback and lifecycle observation unset.
     */
    public void setFragment(Fragment fragment, OnStateCallback stateCallback) {
        if (fragment == null) return;
        this.callback = stateCallback;
        this.fragment = fragment;
        fragment.getLifecycle().addObserver(this);

        // registerForActivityResult is called here, so AndroidX requires setFragment to run before
        // the fragment has moved past its created state.
        forwardToSettingsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        });
        Finelog.e(TAG, "setFragment-forwardToSettingsLauncher=" + forwardToSettingsLauncher);
    }

    /**
     * Clears findAp and the tick count so a fresh 90-second window starts; polling only begins if
     * reCheckWifiState finds permission granted and Wi-Fi on.
     */
    public void reScan() {
        findAp = false;
        currentCount = 0;
        reCheckWifiState();
    }

    /**
     * Setting findAp keeps later broadcasts and resumes from restarting the poller until reScan is
     * called.
     */
    public void cancleScan() {
        findAp = true;
        cancleCount();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    void onCreate() {
        registerWifiReceiver();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    void onResume() {
        Finelog.e(TAG, "onResume=" + isFirst);
        if (isFirst) {
            isFirst = false;
            // The first resume shows the permission dialogs; later resumes, such as returning from
            // Wi-Fi settings, re-check state without prompting.
            checkWifiAndScan();
        } else {
            // 不是首次进入才回发wifi检查
            reCheckWifiState();
        }

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    void onPaush() {
        Finelog.e(TAG, "onPaush=" + isFirst);
        // Polling stops while paused, but currentCount is kept, so the next resume continues the
        // same tick budget instead of starting a new one.
        cancleCount();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestory() {
        cancleCount();
        unregisterWifiReceiver();
        // The fragment is dropped only after unregistering, because unregisterWifiReceiver needs
        // its context.
        this.fragment = null;
    }


    //region 监听wifi scan相关变化

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Finelog.e(TAG, "接收到广播-reCheckWifiState=" + intent.getAction());
                // Only Wi-Fi on/off changes are handled: turning Wi-Fi on restarts polling through
                // reCheckWifiState, and turning it off reports state 1.
                if (Objects.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    reCheckWifiState();
                }
            }
        }
    };

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        if (fragment != null) {
            // The receiver is tied to the fragment's context, so it is skipped when no fragment is
            // set.
            fragment.getContext().registerReceiver(wifiReceiver, filter);
            Finelog.e(TAG, "注册网络广播-registerWifiReceiver");
        }

    }

    private void unregisterWifiReceiver() {
        // Exceptions are swallowed, for example the IllegalArgumentException Android throws when
        // the receiver was never registered.
        try {
            if (fragment != null && wifiReceiver != null) {
                fragment.getContext().unregisterReceiver(wifiReceiver);
                Finelog.e(TAG, "注销网络广播-unregisterWifiReceiver");
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Checks in order without prompting: no location permission gives state 0, no WifiManager or
     * Wi-Fi off gives state 1, otherwise state 2 and polling starts.
     */
    private void reCheckWifiState() {
        //验证位置权限
        if (ContextCompat.checkSelfPermission(AuxApp.app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            setWifiOpenState(0);
            return;
        }
        WifiManager wifiManager = (WifiManager) AuxApp.app.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            setWifiOpenState(1);
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            //未打开wifi
            setWifiOpenState(1);
            return;
        }
        setWifiOpenState(2);
        startCheckAp();
    }

    /**
     * The callback is notified on every call, even when the state is unchanged.
     */
    private void setWifiOpenState(int wifiState) {
        this.wifiState = wifiState;
        if (callback != null) {
            callback.onWifiOpenState(wifiState);
        }
    }
    //endregion

    //region 扫描wifi

    private int count = 90;
    /**
     * Ticks used in the current search window; only reScan resets it, so pauses and restarts share
     * one 90-tick budget.
     */
    private long currentCount = 0;

    /**
     * Cancelling the old subscription first keeps a single timer running when broadcasts, resumes
     * and permission grants call this repeatedly.
     */
    private void startCheckAp() {
        if (findAp) {
            return;
        }
        cancleCount();
        // interval emits its first tick immediately and then one per second, and each tick either
        // ends the window or runs one scan.
        apSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // The check uses >, so scan runs while currentCount goes 1..91 before the tick
                    // that reports failure. Ticks are handled on the main thread.
                    if (currentCount > count) {
                        // Example: after the 91st scan currentCount is 91, so the next tick sees
                        // 91 > 90, stops the timer and reports failure once.
                        cancleCount();
                        if (callback != null) {
                            callback.onWifiFindResult(false);
                        }
                        Finelog.e(TAG, "扫描-超过90s" + currentCount);
                        return;
                    }
                    currentCount++;
                    Finelog.e(TAG, "扫描-第=" + aLong + ",currentCount=" + currentCount);
                    scan(aLong);
                })
                .doOnCompleted(() -> {
                    Finelog.e(TAG, "startCheckAp-doOnCompleted=");
                    if (callback != null) {
                        callback.onWifiFindResult(false);
                    }
                })
                .doOnUnsubscribe(() -> Finelog.e(TAG, "startCheckAp-doOnUnsubscribe"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(RxLife.with(fragment).bindOnDestroy()).subscribe();
        Finelog.e(TAG, "开启定时器");
    }

    private String WIFINAME_AUX = "aux-";
    private String WIFINAME_AC = "AC-";
    /**
     * Permission and Wi-Fi state are re-checked on every tick; if either is lost the timer stops
     * silently, and reporting is left to the broadcast and resume paths.
     */
    private void scan(long aLong) {
        if (findAp) {
            return;
        }
        //验证位置权限
        if (ContextCompat.checkSelfPermission(AuxApp.app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            cancleCount();
            return;
        }
        WifiManager wifiManager = (WifiManager) AuxApp.app.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            //未打开wifi
            cancleCount();
            return;
        }
        //去扫描
        boolean wifiScan = wifiManager.startScan();
        Finelog.e(TAG, "去扫描wifi" + wifiScan + ",计数：" + aLong);
        //获取扫描结果
        List<ScanResult> scanResults = wifiManager.getScanResults();
        Finelog.e(TAG, "接收到广播扫描=" + scanResults.size());
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }
        for (ScanResult wifi : scanResults) {
            Finelog.e(TAG, "遍历wifi=" + wifi.SSID + ",扫描次数:" + currentCount);
            // Matching is a case-sensitive substring test on the SSID, and the first matching
            // network ends the loop.
            if (wifi.SSID.contains(WIFINAME_AUX) || wifi.SSID.contains(WIFINAME_AC)) {
                Finelog.e(TAG, "找到wifi=" + wifi.SSID + ",信号强度=" + wifi.level);
                //停止扫描
                if (findAp) {
                    return;
                }
                // findAp is set before cancelling and reporting so that no remaining tick or
                // restart can report a second success.
                findAp = true;
                cancleCount();
                onScanSuccess();
                break;
            }
        }
    }

    //关闭wifi扫描
    private void cancleCount() {
        if (apSubscription != null) {
            apSubscription.unsubscribe();
            apSubscription = null;
        }
        Finelog.e(TAG, "解除定时器");
    }


    /**
     * 扫描到wifi之后等待到累计第5s再回调结果
     */
    private void onScanSuccess() {
        // Delays success until about the fifth tick: a match at currentCount 2 waits 3 seconds,
        // and a match at currentCount 8 gives -3, clamped to 0 for an immediate result.
        long delayCount = 5 - currentCount;
        if (delayCount < 0) {
            delayCount = 0;
        }
        Finelog.i(TAG, "onScanSuccess-计时-delayCount=" + delayCount);
        // Errors from the timer are ignored, so no result is reported in that case.
        Observable.timer(delayCount, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(aLong -> {
                    if (callback != null) {
                        callback.onWifiFindResult(true);
                    }
                }, e -> {

                });
    }
    //endregion

    //region 验证wifi是否打开 以及权限 且去扫描wifi

    public void checkWifiAndScan() {
        // Resets the state to 0, then asks for location permission; granting leads to
        // hasLocationPermission and denial to denyLocationPermission.
        Finelog.e(TAG, "checkWifi" + hashCode());
        setWifiOpenState(0);
        AuxPermissionManager manager = new AuxPermissionManager(fragment);
        manager.setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setDescriptionDialog(AuxApp.app.getString(R.string.description_location_permission),
                        AuxApp.app.getString(R.string.prompt_content_permission_wifi))
                .setActionGrant(this::hasLocationPermission)
                .setActionDeny(this::denyLocationPermission)
                .setForwardSettingDialog(AuxApp.app.getString(R.string.common_refuse_location_permission_to_get_wifi))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }
    //点击wifi按钮
    public void clickWifiButton() {
        // State 0 restarts the permission flow, state 1 opens Wi-Fi settings, and state 2 does
        // nothing because polling is already under way.
        if (wifiState == 0) {
            checkWifiAndScan();
        } else if (wifiState == 1) {
            //去打开wifi
            goWifiSetting();
        }
    }
    //允许位置权限
    private void hasLocationPermission() {
        Finelog.e(TAG, "hasLocationPermission-有权限-showScanAnim");
        // With permission granted, Wi-Fi off reports state 1 and prompts the user to open it;
        // otherwise it reports state 2 and starts polling.
        if (!isOpenWifi()) {
            setWifiOpenState(1);
            Finelog.e(TAG, "hasLocationPermission-未打开wifi-showScanAnim");
            toOpenWifi();
            return;
        }
        Finelog.e(TAG, "hasLocationPermission-已打开wifi-showScanAnim");
        setWifiOpenState(2);
        startCheckAp();
    }

    private void toOpenWifi() {
        // A new prompt is built only when none is showing, so repeated calls do not stack dialogs.
        if (wifiTipDialog == null || !wifiTipDialog.isShowing()) {
            if (fragment != null && fragment.requireActivity() != null && !fragment.requireActivity().isFinishing()) {
                wifiTipDialog = new CancelConfirmDialog(fragment.getContext())
                        .setContent(fragment.getString(R.string.confirm_open_wifi_tip))
                        .setConfirm(fragment.getString(R.string.common_open_wifi), () -> {
                            goWifiSetting();
                        });
                wifiTipDialog.show();
            }
        }
    }

    private void goWifiSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen open as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (fragment != null) {
            fragment.startActivity(intent);
        }
    }

    //拒绝位置权限
    private void denyLocationPermission() {
        Finelog.e(TAG, "denyLocationPermission-拒绝权限-showScanAnim");
        setWifiOpenState(0);
    }
    //endregion

    //region 判断是否是已经打开wifi以及获取配网说明书
    public boolean isOpenWifi() {
        // Reports false when the system gives no WifiManager.
        WifiManager wifiManager = (WifiManager) AuxApp.app.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        if (wifiManager.isWifiEnabled()) {
            return true;
        }
        return false;
    }

    //获取配网说明书
    public String getConfigGuideUrl() {
        return OneKeyConfigViewModel.getConfigGuideUrl(Constant.configCategory, 1);
    }


    //endregion
}
