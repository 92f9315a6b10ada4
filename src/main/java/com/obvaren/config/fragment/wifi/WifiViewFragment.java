/*
 * Wi-Fi entry page built on the input_wifi_fragment layout. It wires the back, help, change-Wi-Fi,
 * next and find-password controls, and offers view-state helpers and empty hooks (onClickNext,
 * showNoWifiDialog) for subclasses such as WifiScanFragment. Timed work goes into the shared
 * disposables, which are cleared on every pause. A WifiFindHelp instance fills the password field
 * when it returns a password and is released in onDestroy.
 */
package com.obvaren.config.fragment.wifi;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dormelor.utils.SpHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.privacy.PrivacyNoticeDialog;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.obvaren.config.R;
import com.obvaren.config.databinding.InputWifiFragmentBinding;
import com.obvaren.config.dialog.FindPwdDialog;
import com.obvaren.config.util.WifiFindHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class WifiViewFragment extends BaseAuxPage<NoViewModel, InputWifiFragmentBinding> {
    private WifiFindHelp wifiFindHelp;
    /**
     * Built once and reused by showWifiSettingDialog, and dismissed by updateWifiView once a
     * network is shown.
     */
    protected Dialog noWifiDialog;
    protected Dialog noWifiDialog2;

    /*这个只作为是否复制过密码*/ public static boolean hasCopyPassword;

    /**
     * <pre>
     *     跳转系统设置界面
     * </pre>
     */
    private final ActivityResultLauncher<Intent> toWifiSettingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            }
    );

    /**
     * Shared with subclasses for timers. clear() in onPause disposes everything added so far but,
     * unlike dispose(), keeps the container usable for later adds.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayout() {
        return R.layout.input_wifi_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives a found password; empty results are ignored, so the field keeps its current
        // content.
        wifiFindHelp = new WifiFindHelp(this, str -> {
            if (!TextUtils.isEmpty(str)) {
                // 显示密码
                bindingView.passwordPane.data.postValue(str);
            }
        });
        // The flag is static, so resetting it here clears any value left by an earlier page.
        hasCopyPassword = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.btnBack.setOnClickListener(v -> {
            goBack();
        });
        bindingView.btnHelp.setOnClickListener(v -> {
            // The help page address is URI-encoded because it travels as the url parameter inside
            // the router path.
            String url = "&url=" + Uri.encode("https://help.example/aplus6/views/help/normalQuestion.html");
            AuxRouter.toAuxFineWeb("/feedback/webpage" + url);
        });

       ViewUtils.setStrokeWidth(bindingView.tvTitle, 0.8f);

        // 附加“详见更多”链接
        SpannableString stringSpan = new SpannableString(" 详见更多");
        stringSpan.setSpan(new MyClickableSpan(requireContext(), " 详见更多",
                        com.elrorel.widget.R.color.color_primary_blue),
                0,
                stringSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span = new SpannableString(" ");
        span.setSpan(new PrivacyNoticeDialog.NormalTextSpan(), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bindingView.tvMore.append(stringSpan);
        bindingView.tvMore.append(span);
        // 设置TextView为可点击状态
        bindingView.tvMore.setMovementMethod(LinkMovementMethod.getInstance());
        // 在TextView中取消选择文本
        bindingView.tvMore.setOnLongClickListener(v -> true);

        bindingView.tvChangeWifi.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // NEW_TASK starts the system Wi-Fi settings in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        bindingView.passwordPane.getEdit1().setHint(getString(R.string.input_wifi_pwd));
        bindingView.passwordPane.setShow(true);
        bindingView.btnNext.setOnClickListener(v -> {
            onClickNext();
        });
        bindingView.tvFindWifiPassword.setOnClickListener(v -> {
            if (wifiFindHelp != null) {
                wifiFindHelp.showWifiGuideDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 判断定位权限是否开启
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Without fine location, the name tip is reused as a warning: plain text followed by a
            // red, underlined, clickable App定位权限 link. setText resets the text first, so appending
            // the link on each resume does not duplicate it.
            bindingView.tvTip5G.setVisibility(View.VISIBLE);
            bindingView.tvTip5G.setText("无法获取WiFi信息，请先打开");

            SpannableString span = new SpannableString("App定位权限");
            span.setSpan(new MyClickableSpan(requireContext(), "App定位权限",
                            com.elrorel.widget.R.color.color_primary_red),
                    0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new UnderlineSpan(), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bindingView.tvTip5G.append(span);
            bindingView.tvTip5G.setMovementMethod(LinkMovementMethod.getInstance());
            bindingView.tvTip5G.setOnLongClickListener(v -> true);
            return;
        } else {
            // Once permission is held, a visible tip (possibly the permission warning above) is
            // hidden and the name box border returns to grey.
            if (bindingView.tvTip5G.getVisibility() == View.VISIBLE) {
                showWifiNameTip(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending timers, including the scan timer of WifiScanFragment and the guide delay
        // below.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiFindHelp != null) {
            wifiFindHelp.onDestory();
        }
    }

    protected void goBack() {
        requireActivity().finish();
    }

    /**
     * Empty hook run by the next button; subclasses supply the action.
     */
    protected void onClickNext() {
    }

    /**
     * true shows the password error tip and a red border on the password box; false hides the tip
     * and restores the grey border.
     */
    protected void showWiFiPassTip(boolean flag) {
        if (flag) {
            bindingView.tvTipPassword.setVisibility(View.VISIBLE);
            bindingView.linWifiPassword.getDelegate().setStrokeColor(getContext().getColor(com.elrorel.widget.R.color.color_primary_red));
        } else {
            bindingView.tvTipPassword.setVisibility(View.GONE);
            bindingView.linWifiPassword.getDelegate().setStrokeColor(getContext().getColor(com.elrorel.widget.R.color.color_primary_grey_background));
        }
    }

    /**
     * Same pattern for the name box: true shows tvTip5G with a red border, false hides it and
     * restores grey.
     */
    protected void showWifiNameTip(boolean flag) {
        if (flag) {
            bindingView.tvTip5G.setVisibility(View.VISIBLE);
            bindingView.linWifiName.getDelegate().setStrokeColor(getContext().getColor(com.elrorel.widget.R.color.color_primary_red));
        } else {
            bindingView.tvTip5G.setVisibility(View.GONE);
            bindingView.linWifiName.getDelegate().setStrokeColor(getContext().getColor(com.elrorel.widget.R.color.color_primary_grey_background));
        }
    }

    /**
     * Empties the password through the pane's LiveData and switches the texts to the
     * choose-a-network wording.
     */
    protected void updateNoWifiView() {
        bindingView.passwordPane.data.postValue("");
        bindingView.tvChangeWifi.setText(getString(R.string.select_wifi));
        bindingView.tvTitle.setText(getString(R.string.select_family_wifi));
    }

    /**
     * Switches to the enter-password wording, closes the no-Wi-Fi dialog if it is open, and may
     * show the one-time find-password guide.
     */
    protected void updateWifiView() {
        bindingView.tvChangeWifi.setText(getString(R.string.change_wifi));
        bindingView.tvTitle.setText(getString(R.string.input_family_wifi_pwd));
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
        }
        showFindPwdGuide();
    }

    /**
     * 当wifi属于非加密wifi
     */
    protected void updateUnencryptedView() {
        // Disabling and clearing the field leaves no password text for an open network, and the
        // hint explains why.
        bindingView.passwordPane.getEdit1().setEnabled(false);
        bindingView.passwordPane.getEdit1().setText("");
        bindingView.passwordPane.getEdit1().setHint(getString(R.string.common_wifi_not_need_password));
    }

    protected void showNoWifiDialog() {
    }

    /**
     * The dialog is built on the first call and cached; later calls only show it again when it is
     * hidden. Back and outside touches cannot close it, only its two buttons.
     */
    protected void showWifiSettingDialog() {
        if (noWifiDialog == null) {
            noWifiDialog = new Dialog(context, R.style.myDialogTheme);
            View view = LayoutInflater.from(context).inflate(R.layout.no_wifi_layout, null);
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> noWifiDialog.dismiss());
            TextView ok = view.findViewById(R.id.btn_ok);
            ViewUtils.setStrokeWidth(ok, 0.8f);
            ok.setOnClickListener(v -> {
                toWifiSettingPage();
                noWifiDialog.dismiss();
            });
            noWifiDialog.setCancelable(false);
            noWifiDialog.setCanceledOnTouchOutside(false);
            noWifiDialog.setContentView(view);
            // The transparent window background lets the inflated layout's own shape show.
            noWifiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noWifiDialog.show();
        } else if (!noWifiDialog.isShowing()){
            noWifiDialog.show();
        }
    }

    protected void toWifiSettingPage() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The confirm action opens location settings through toWifiSettingLauncher, whose result is
     * ignored, so the page refreshes only on its next onResume.
     */
    protected void showGPSSettingDialog() {
        DialogNewUtils.showCommonDialog(
                context, R.string.common_not_get_wifi_pls_open_position,
                "前往",
                "取消",
                false,
                new Action0() {
                    @Override
                    public void call() {
                        // 跳转到系统定位设置界面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        toWifiSettingLauncher.launch(intent);
                    }
                }, null
        );
    }

    protected void showFindPwdGuide() {
        // 找回wifi密码的教程弹窗
        boolean isShow = SpHelper.getInstance().getBooleanValue(MyUser.getUid() + "_find_pwd_guide", false);
        if (!isShow) {
            // Shown after 500 ms on the main thread. The timer sits in disposables, so leaving the
            // page before it fires cancels it, the flag stays false, and the guide can appear next
            // time.
            Disposable disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // 首次进入配网界面，显示弹窗
                        FindPwdDialog findPwdDialog = new FindPwdDialog(requireActivity());
                        findPwdDialog.setActionCheck(() -> {
                            if (wifiFindHelp != null) {
                                wifiFindHelp.showWifiGuideDialog();
                            }
                        }).show();
                        // The seen flag is written only after the dialog has been shown.
                        SpHelper.getInstance().putBooleanValue(MyUser.getUid() + "_find_pwd_guide", true);
                    });
            disposables.add(disposable);
        }
    }

}
