/*
 * Gates weather requests on the location permission for one fragment. requestDefaultWeather asks
 * the shared UserInfoViewModel for weather only when coarse location is already granted and never
 * prompts. tryRequestWeather runs an interactive flow through AuxPermissionManager: it explains
 * the request for fine location, fetches weather on grant, and can send the user to system
 * settings. The settings launcher is registered in the constructor, so the presenter has to be
 * built while the fragment is still being created.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormelor.utils.SpHelper;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.R;
import com.jalvavan.logic.viewmodel.UserInfoViewModel;

public class WeatherPresenter {

    private final UserInfoViewModel userInfoViewModel;

    private final Fragment fragment;

    private AuxPermissionManager auxPermissionManager;

    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher;

    public WeatherPresenter(UserInfoViewModel userInfoViewModel, Fragment fragment) {

        this.userInfoViewModel = userInfoViewModel;

        this.fragment = fragment;

        this.auxPermissionManager = new AuxPermissionManager(fragment);

        // Re-check the location permission after returning from the system settings
        this.forwardToSettingsLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // On return from settings, a granted coarse permission clears the stored denial flag
            // and fetches weather with false, as the silent path does; if it is still denied
            // nothing happens.
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                SpHelper.getInstance().putBooleanValue("denied_location_permission", false);
                userInfoViewModel.requestWeatherInfo(false);
            }
        });
    }

    public void requestDefaultWeather() {
        // Without the permission this returns quietly and no weather is requested.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            userInfoViewModel.requestWeatherInfo(false);
        }
    }

    public void tryRequestWeather() {

        // requestPermission is the last call and starts the flow, so all options must be set
        // before it. The grant action passes true, unlike the false used on the silent and
        // settings-return paths, and the launcher handed over here is the one whose callback
        // re-checks the permission.
        auxPermissionManager.setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setDescriptionDialog(
                        fragment.getString(R.string.description_location_permission),
                        fragment.getString(R.string.content_location_permission)
                ).setActionGrant(() -> {
                    userInfoViewModel.requestWeatherInfo(true);
                }).setForwardSettingDialog(
                        fragment.getString(R.string.common_refuse_location_permission_to_get_air)
                ).setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();

    }

}
