/*
 * Shows the Wi-Fi network the phone is joined to and collects its password before device setup.
 * Once location permission is granted, a connectivity stream and network-change events both read
 * the current SSID. setWiFiName then updates the title, the 5 GHz tip, the Next button and
 * wifiNameLiveData, whose observer fills in any cached password. Next, or the keyboard Go action,
 * goes through ValidateBLEManger, which calls goNext only with Bluetooth on. gotoConfig then
 * copies the name, password and frequency into Constant statics and opens ConfigGuideFragment1.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.TextUtils;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.FineNetUtils;
import com.dormelor.utils.ViewUtils;
import com.elrorel.app.Constant;
import com.elrorel.event.NetworkChangeEvent;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.privacy.PrivacyNoticeDialog;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.manager.WiFiCacheManager;
import com.elrorel.smarthome.receiver.NetworkConnectChangedReceiver;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.utils.PermissionUtils;
import com.elrorel.widget.other.PasswordInput;
import com.velrodex.rxlife1.RxLife;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class InputWifiFragment extends AuxFineFragment {

    private TextView tvWifiName;
    private View btnNext;
    private TextView tvChangeWifi;
    private TextView tvTip5G;
    private TextView tvTitle;
    /**
     * noWifiDialog is built once by showNoWifiDialog and reused; noWifiDialog2 is replaced each
     * time setWiFiName finds no usable name while location is on.
     */
    private Dialog noWifiDialog;
    private Dialog noWifiDialog2;
    private PasswordInput passwordPane;
    private Disposable networkDisposable;
    /**
     * Network id of the last SSID accepted by setWiFiName; observeWifiName compares against it to
     * skip repeated events for the same network.
     */
    private int currentNetId;
    private ValidateBLEManger validateBLEManger;
    private NetworkConnectChangedReceiver mNetWorkChangReceiver;

    /**
     * Both launchers are registered as field initializers, so registration happens while the
     * fragment is constructed, before it is created, as the result API requires; their result
     * callbacks do nothing.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            });

    private final ActivityResultLauncher<Intent> toWifiSettingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            });


    @Override
    public int getlayout() {
        return R.layout.input_wifi_fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built in onAttach because the manager registers its own result launcher, which must
        // happen before the fragment is created; goNext runs only once Bluetooth is confirmed on.
        validateBLEManger = new ValidateBLEManger(this, () -> {
            goNext();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard starts hidden; onFinishedCreate later switches
        // to ADJUST_PAN so the window pans to keep the focused password field visible.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        //监听wifi名称
        wifiNameLiveData.observe(InputWifiFragment.this, currentWifiSSID -> {
            tvWifiName.setText(currentWifiSSID);
            //获取密码
            String wifiPassCode = WiFiCacheManager.getInstance().getWifiPassCode(currentWifiSSID);
            // Only a non-empty cached password is posted, so a network with no cached entry leaves
            // the field alone; observeWifiName clears the field separately when the SSID changes.
            if (TextUtils.isNotEmpty(wifiPassCode)) {
                passwordPane.data.postValue(wifiPassCode);
            }
        });
        //监听键盘点击去配网
        passwordPane.getEdit1().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                validateBLEManger.validateBLE();
            }
            // Returning false lets the editor continue its default handling of the action.
            return false;
        });

        // On grant the manager calls observeWifiName; while the permission is missing, onResume
        // shows the link to app settings instead.
        checkLocationPermission();

        mNetWorkChangReceiver = new NetworkConnectChangedReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Unregistered in onDestroyView.
        context.registerReceiver(mNetWorkChangReceiver, mFilter);
    }

    @Subscribe
    public void Subscribe(NetworkChangeEvent networkChangeEvent) {
        Finelog.d(networkChangeEvent);
        // While the app is paused the re-read is deferred: the flag is set here and consumed by
        // onSupportVisible.
        if (AUXACNetwork.getInstance().appOnPauseState) {
            hasChangedInOnPause = true;
        } else {
            delayGetWifi();
        }
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_help).setOnClickListener(v -> {
            // The help page address is percent-encoded and appended as a url parameter to the web
            // route.
            String urlSuffix = "&url=" + Uri.encode("https://help.example/aplus6/views/help/normalQuestion.html");
            AuxRouter.toAuxFineWeb("/feedback/webpage" + urlSuffix);
        });

        SpannableString checkMore = new SpannableString(" 详见更多");
        // The span covers indices 0 to 5, the whole five-character text including its leading
        // space.
        checkMore.setSpan(new MyClickableSpan(" 详见更多", R.color.color_primary_blue), 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString tip = new SpannableString(" ");
        tip.setSpan(new PrivacyNoticeDialog.NormalTextSpan(), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_more = findViewById(R.id.tv_more);
        tv_more.append(checkMore);
        tv_more.append(tip);
        tv_more.setMovementMethod(LinkMovementMethod.getInstance());
        // Consuming the long click keeps a long press on the link from doing anything else.
        tv_more.setOnLongClickListener(v -> true);
        tvTitle = findViewById(R.id.tv_title);
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        tvWifiName = findViewById(R.id.tv_wifi_name);
        tvChangeWifi = findViewById(R.id.tv_change_wifi);
        tvChangeWifi.setOnClickListener(v -> {
            // No result is awaited; a network switch made in settings comes back through the
            // connectivity stream or NetworkChangeEvent.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        tvTip5G = findViewById(R.id.tv_tip_5G);
        passwordPane = findViewById(R.id.passwordPane);
        passwordPane.getEdit1().setHint(getString(R.string.input_wifi_pwd));
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> {
            validateBLEManger.validateBLE();
        });
    }

    private void checkLocationPermission() {
        new AuxPermissionManager(this)
                .setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setDescriptionDialog(getString(R.string.description_location_permission), getString(R.string.prompt_content_permission_wifi))
                .setActionGrant(this::observeWifiName)
                .setForwardSettingDialog(getString(R.string.common_refuse_location_permission_to_get_wifi))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * Set by Subscribe when a network change arrives while the app is paused, cleared by
     * onSupportVisible.
     */
    private boolean hasChangedInOnPause = false;

    @Override
    public void onResume() {
        super.onResume();
        // A result other than 0 (PERMISSION_GRANTED) means location is denied. setText resets the
        // tip before the link is appended, so repeated resumes do not pile up link text.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            tvTip5G.setVisibility(View.VISIBLE);
            tvTip5G.setText("无法获取WiFi信息，请先打开");
            SpannableString tip = new SpannableString("App定位权限");
            tip.setSpan(new MyClickableSpan("App定位权限", R.color.color_primary_red), 0, tip.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip.setSpan(new UnderlineSpan(), 0, tip.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip5G.append(tip);
            tvTip5G.setMovementMethod(LinkMovementMethod.getInstance());
            tvTip5G.setOnLongClickListener(v -> true);
        } else {// 已经开启定位权限
            // A visible tip is taken as a return from granting. The same view also carries the 5
            // GHz tip, so that case re-reads too, and setWiFiName then sets the visibility again.
            if (tvTip5G.getVisibility() == View.VISIBLE) {// 刚由去授权返回
                tvTip5G.setVisibility(View.GONE);
                delayGetWifi();
            }
        }
    }

    /**
     * onClick picks its action by comparing the span's text to the two strings it is created with;
     * any other text does nothing. updateDrawState skips super, so no default underline is drawn,
     * and the permission link adds an UnderlineSpan itself.
     */
    static class MyClickableSpan extends ClickableSpan {
        private final String text;
        private final int color;

        public MyClickableSpan(String text, int color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // color is a resource id, resolved through the application's resources.
            ds.setColor(MyApplication.getInstance().getResources().getColor(color));
            ds.setStyle(Paint.Style.FILL_AND_STROKE);
            ds.setStrokeWidth(0.2f);
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (android.text.TextUtils.equals(" 详见更多", text)) {
                //跳转到帮助页面
                String urlSuffix = "&url=" + Uri.encode("https://help.example/aplus6/views/help/wifiConfig.html");
                AuxRouter.toAuxFineActivity("/feedback/webpage" + urlSuffix);
            } else {
                if (android.text.TextUtils.equals("App定位权限", text)) {
                    PermissionUtils.gotoAppDetailSetting(MyApplication.getInstance());
                }
            }
        }
    }

    //监听wifi名称
    MutableLiveData<String> wifiNameLiveData = new MutableLiveData<>();

    /**
     * Connectivity is watched on the io scheduler and results are delivered on the main thread
     * because the handler touches views; the subscription is disposed in onDestroy.
     */
    private void observeWifiName() {
        networkDisposable = ReactiveNetwork
                .observeNetworkConnectivity(MyApplication.getInstance().getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(connectivity -> {//连接变化时获取wifi名称
                    String ssid = WiFiCacheManager.getInstance().getSsid(context);
                    if (!TextUtils.isEmpty(ssid)) {
                        WifiInfo wifiInfo = WiFiCacheManager.getInstance().getWifiInfo(ssid);
                        Finelog.d("ssid: " + ssid);
                        // If the network id matches the one already accepted and a name is shown,
                        // the event is ignored, so the same network does not reset the fields.
                        if (wifiInfo.getNetworkId() == currentNetId && !android.text.TextUtils.isEmpty(wifiNameLiveData.getValue())) {
                            return;
                        }
                        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            // When the SSID differs from the one shown, the password is cleared
                            // first. Example: moving from A to B empties the field, then
                            // setWiFiName posts B and the observer refills B's cached password, if
                            // any.
                            if (!android.text.TextUtils.equals(wifiNameLiveData.getValue(), ssid)) {
                                passwordPane.data.postValue("");
                            }
                            setWiFiName(ssid);
                            return;
                        }
                    }
                    // Reached when the SSID is empty or the supplicant is not COMPLETED.
                    wifiNameLiveData.postValue("");
                    tvChangeWifi.setText(getString(R.string.select_wifi));
                    tvTitle.setText(getString(R.string.select_family_wifi));
                    showNoWifiDialog();
                });
    }

    private void setWiFiName(String currentWifiSSID) {
        // "<unknown ssid>" is the placeholder Android returns when the SSID cannot be read, so it
        // counts as no name.
        if (!TextUtils.isEmpty(currentWifiSSID) && !android.text.TextUtils.equals(currentWifiSSID, "<unknown ssid>")) {
            tvChangeWifi.setText(getString(R.string.change_wifi));
            tvTitle.setText(getString(R.string.input_family_wifi_pwd));
            wifiNameLiveData.postValue(currentWifiSSID);
            WifiInfo wifiInfo = WiFiCacheManager.getInstance().getWifiInfo(currentWifiSSID);
            currentNetId = wifiInfo.getNetworkId();
            // Frequencies are in MHz: 2437 (2.4 GHz band) enables Next, while 5180 (5 GHz band) is
            // above 4800, so the tip shows and Next is disabled.
            if (wifiInfo.getFrequency() > 4800) {
                tvTip5G.setVisibility(View.VISIBLE);
                btnNext.setEnabled(false);
            } else {
                tvTip5G.setVisibility(View.GONE);
                btnNext.setEnabled(true);
            }
        } else {
            // With location services off the SSID cannot be read, so the user is sent to location
            // settings.
            if (!FineNetUtils.isLocationEnabled(context)) {
                DialogNewUtils.showCommonDialog(context, R.string.common_not_get_wifi_pls_open_position, "前往", "取消", false,
                        new Action0() {
                            @Override
                            public void call() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                toWifiSettingLauncher.launch(intent);
                            }
                        }, null);
            } else {
                // Returning here skips the dismissal below, so this dialog stays on screen.
                noWifiDialog2 = DialogUtils.showDialog(context, "知道了", R.string.common_not_get_wifi, null);
                return;
            }
        }
        // The no-Wi-Fi dialogs are closed once a name is read, or when location is off.
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
        }
        if (noWifiDialog2 != null && noWifiDialog2.isShowing()) {
            noWifiDialog2.dismiss();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (hasChangedInOnPause) {
            hasChangedInOnPause = false;
            delayGetWifi();
        }
    }

    private void delayGetWifi() {//延迟获取wifi，防止获取错误的
        // The SSID is read 100 ms after the trigger. bindOnDestroy ends the timer if the fragment
        // is destroyed first. Unlike observeWifiName, an empty SSID leaves the screen unchanged.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(aLong -> {
                    String ssid = WiFiCacheManager.getInstance().getSsid(context);
                    if (!TextUtils.isEmpty(ssid)) {
                        WifiInfo wifiInfo = WiFiCacheManager.getInstance().getWifiInfo(ssid);
                        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            setWiFiName(ssid);
                        } else {
                            wifiNameLiveData.postValue("");
                            tvChangeWifi.setText(getString(R.string.select_wifi));
                            tvTitle.setText(getString(R.string.select_family_wifi));
                            showNoWifiDialog();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
        }
    }

    private void goNext() {
        // Runs after the Bluetooth check; an empty shown name means no Wi-Fi was accepted.
        if (TextUtils.isEmpty(tvWifiName.getText().toString())) {
            showNoWifiDialog();
            return;
        }
        Finelog.d("HardwareType" + Constant.configHardwareType);
        showConfigDialog();
    }

    private void showConfigDialog() {
        // trim makes a whitespace-only password count as empty, which needs the user to confirm
        // before continuing.
        if (passwordPane.data.getValue().trim().equals("")) {
            DialogUtils.showCancelSureDialog(context, R.string.common_confirm_wifi_no_pwd, "确认", "取消", () -> {
                gotoConfig();
            });
        } else {
            gotoConfig();
        }
    }

    /**
     * 跳转到配网指南
     */
    public void gotoConfig() {
        // These statics carry the chosen network to the later setup steps; the frequency is looked
        // up again from the SSID.
        Constant.lastConfigWifi = tvWifiName.getText().toString();
        Constant.password = passwordPane.data.getValue();
        Constant.wifiFrequency = WiFiCacheManager.getInstance().getWifiInfo(Constant.lastConfigWifi).getFrequency();
        // Caching the password lets the wifiNameLiveData observer pre-fill it the next time this
        // SSID is shown.
        WiFiCacheManager.getInstance().putWifiPassCode(Constant.lastConfigWifi, Constant.password);
        ConfigGuideFragment1 fragment = new ConfigGuideFragment1();
        fragment.setArguments(getArguments());
        start(fragment);
    }

    //未获取到wifi提示dialog
    public void showNoWifiDialog() {
        // Built once and reused on later calls; it cannot be cancelled, so only its two buttons
        // close it.
        if (noWifiDialog == null) {
            noWifiDialog = new Dialog(context, R.style.myDialogTheme);
            View view = LayoutInflater.from(context).inflate(R.layout.no_wifi_layout, null);
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                noWifiDialog.dismiss();
            });
            TextView tvOk = view.findViewById(R.id.btn_ok);
            ViewUtils.setStrokeWidth(tvOk, 0.8f);
            tvOk.setOnClickListener(v -> {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                noWifiDialog.dismiss();
            });
            noWifiDialog.setCancelable(false);
            noWifiDialog.setCanceledOnTouchOutside(false);
            noWifiDialog.setContentView(view);
            // A transparent window background lets the inflated layout's own shape show.
            noWifiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            noWifiDialog.show();
        } else if (!noWifiDialog.isShowing()) {
            noWifiDialog.show();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onFinishedCreate.
        context.unregisterReceiver(mNetWorkChangReceiver);
    }

}
