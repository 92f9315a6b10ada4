/*
 * Header panel that shows the user, current weather, humidity and an air-quality icon, all bound
 * from the application's UserInfoViewModel. Taps on the title, the more button and the weather
 * area each pass the privacy check first. They then lead to login, to device configuration or to a
 * new weather request. Data reaches the binding through LiveData observers, while WeatherPresenter
 * starts the default weather request and handles manual refreshes.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity;
import com.elrorel.smarthome.activity.main.NavUtil;
import com.elrorel.smarthome.databinding.FragmentWeatherBinding;
import com.jalvavan.logic.AuxBaseApplication;
import com.jalvavan.logic.viewmodel.UserInfoViewModel;

public class WeatherFragment extends BaseAuxPage<NoViewModel, FragmentWeatherBinding> {

    private UserInfoViewModel userInfoViewModel;
    private WeatherPresenter presenter;
    private PrivacyPresenter privacyPresenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The view model comes from the application, so its data outlives this fragment. Both
        // presenters are made here so they exist before the view is built.
        userInfoViewModel = ((AuxBaseApplication) (requireActivity().getApplication())).getUserInfoViewModel();
        presenter = new WeatherPresenter(userInfoViewModel, this);
        privacyPresenter = new PrivacyPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FILL_AND_STROKE with a stroke width thickens the text, and the title gets the heaviest
        // stroke.
        bindingView.tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        bindingView.tvTitle.getPaint().setStrokeWidth(1.3f);
        bindingView.tvWeatherInfo.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        bindingView.tvWeatherInfo.getPaint().setStrokeWidth(0.5f);
        bindingView.tvHumidity.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        bindingView.tvHumidity.getPaint().setStrokeWidth(0.5f);
        bindingView.tvTitle.setOnClickListener(v -> {
            tryLogin();
        });
        bindingView.btnMore.setOnClickListener(view1 -> {
            toScanPage();
        });

        bindingView.clickableWeather.setOnClickListener(view1 -> {
            tryRequestWeather();
        });

        // Observers are tied to the view lifecycle, so a recreated view does not stack duplicate
        // observers and updates stop when the view is destroyed.
        userInfoViewModel.weatherLiveData.observe(getViewLifecycleOwner(), bindingView::setWeather);
        userInfoViewModel.airLiveData.observe(getViewLifecycleOwner(), bindingView::setAirLevel);
        userInfoViewModel.appUserLiveData.observe(getViewLifecycleOwner(),bindingView::setAppUser);

        // User info is requested only for a logged-in user, while the default weather is requested
        // either way.
        if (MyUser.isLogin()) {
            userInfoViewModel.tryRequestUserInfo(false);
        }
        presenter.requestDefaultWeather();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is read again on every resume, since it may change on another page.
        bindingView.setIsLogin(MyUser.isLogin());
        userInfoViewModel.updateWeatherDetail();
    }

    private void tryLogin() {
        // If the privacy check fails, nothing happens, and a logged-in user tapping the title also
        // gets no action.
        if (!privacyPresenter.checkPrivacyConfirm()) return;
        if (!MyUser.isLogin()) {
            NavUtil.toLoginPage(requireActivity(), "fragment_main", null);
        }
    }

    private void toScanPage() {
        if (!privacyPresenter.checkPrivacyConfirm()) return;
        // Logged-out users are sent to login with "fragment_scan" as the destination instead of
        // the "fragment_main" used by the title tap.
        if (MyUser.isLogin()) {
            context.startActivity(new Intent(context, HomeConfigStartActivity.class));
        } else {
            NavUtil.toLoginPage(requireActivity(), "fragment_scan", null);
        }
    }

    private void tryRequestWeather() {
        if (!privacyPresenter.checkPrivacyConfirm()) return;
        presenter.tryRequestWeather();
    }

    @BindingAdapter("airRes")
    public static void setAirLevel(ImageView airImageView, String airLevel) {
        int resId = R.mipmap.icon_air_quality_good;
        if (airLevel.equals("差")) {
            resId = R.mipmap.icon_air_quality_poor;
        } else if (airLevel.equals("中") || airLevel.equals("良")) {
            resId = R.mipmap.icon_air_quality_medium;
        }
        airImageView.setImageResource(resId);
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_weather;
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
