/*
 * Shows whether the app holds the camera, location and microphone permissions and, on Android 12
 * and later, the Bluetooth permissions. It also links to the withdraw-consent flow. Views are
 * looked up once in onFinishedCreate. Each status is re-read in onResume, so the screen reflects
 * changes made in system settings when the user returns. Each status reads either has_permitted or
 * to_setting. Every permission row opens the same system app-detail screen; no permission is
 * requested from here.
 */
package com.elrorel.smarthome.setting.privacy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.PermissionUtils;

@TitlebarStyle(value = "white")
public class PrivateSettingsPage extends AuxFineFragment {

    /**
     * These references are set in onFinishedCreate, and the status setters called from onResume
     * dereference them, so that lookup must run first.
     */
    private TextView tvCameraStatus;
    private TextView tvLocationStatus;
    private LinearLayout containerBleInfo;
    private TextView tvBleStatus;
    private TextView tvMicroPhoneStatus;

    @Override
    public int getlayout() {
        return R.layout.page_private_settings;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        tvCameraStatus = (TextView) findViewById(R.id.tv_camera_status);
        tvLocationStatus = (TextView) findViewById(R.id.tv_location_status);
        containerBleInfo = (LinearLayout) findViewById(R.id.ll_ble_info);
        tvBleStatus = (TextView) findViewById(R.id.tv_ble_status);
        tvMicroPhoneStatus = (TextView) findViewById(R.id.tv_microphone_status);

        // None of the rows asks for a permission directly. Each one sends the user to the app's
        // detail page in system settings, where permissions are changed by hand.
        findViewById(R.id.ll_camera_info).setOnClickListener(v -> goSettingsPage());

        findViewById(R.id.ll_location_info).setOnClickListener(v -> goSettingsPage());
        findViewById(R.id.ll_microphone_info).setOnClickListener(v -> goSettingsPage());
        findViewById(R.id.ll_ble_info).setOnClickListener(v -> goSettingsPage());

        findViewById(R.id.tv_withdraw).setOnClickListener(v -> goWithdrawPrivacyPage());
    }

    @Override
    public void onResume() {
        super.onResume();

        setCameraPermissionStatus();

        setLocationPermissionStatus();

        setBlePermissionStatus();

        setMicroPhonePermissionStatus();
    }

    private void setCameraPermissionStatus() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            tvCameraStatus.setText(getString(zz.base.lib.R.string.has_permitted));
        } else {
            tvCameraStatus.setText(getString(zz.base.lib.R.string.to_setting));
        }
    }

    private void setLocationPermissionStatus() {
        // Location counts as permitted when either coarse or fine location is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            tvLocationStatus.setText(getString(zz.base.lib.R.string.has_permitted));
        } else {
            tvLocationStatus.setText(getString(zz.base.lib.R.string.to_setting));
        }
    }

    private void setBlePermissionStatus() {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S). Below
        // that level this method leaves the row's visibility as the layout defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            containerBleInfo.setVisibility(View.VISIBLE);
            // Both Bluetooth permissions must be granted; holding just one shows to_setting.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                tvBleStatus.setText(getString(zz.base.lib.R.string.has_permitted));
            } else {
                tvBleStatus.setText(getString(zz.base.lib.R.string.to_setting));
            }
        }
    }

    private void setMicroPhonePermissionStatus() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            tvMicroPhoneStatus.setText(getString(zz.base.lib.R.string.has_permitted));
        } else {
            tvMicroPhoneStatus.setText(getString(zz.base.lib.R.string.to_setting));
        }
    }

    private void goSettingsPage() {
        // Uses the context field from the base page.
        PermissionUtils.gotoAppDetailSetting(context);
    }

    private void goWithdrawPrivacyPage() {
        // Opens the consent-withdraw page, which runs the countdown, verification and confirmation
        // flow.
        AuxRouter.toAuxActivity(WithdrawPrivacyFragment.class);
    }
}
