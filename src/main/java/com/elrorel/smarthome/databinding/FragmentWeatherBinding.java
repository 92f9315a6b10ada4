/*
 * Holds typed references to the views of the fragment_weather layout and four bound values: an
 * AirLevel, an AppUserBean, a WeatherBean and a login flag. Callers get an instance from the
 * static inflate or bind methods, which hand R.layout.fragment_weather to ViewDataBinding, and
 * then push values through the abstract setters. A concrete subclass decides how each stored value
 * reaches the views. The getters return the last stored value, which may be null for the three
 * object fields.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.rpc.WeatherBean;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.AirLevel;
import com.elrorel.smarthome.bean.user.AppUserBean;

public abstract class FragmentWeatherBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnMore;
    @NonNull
    public final LinearLayout clickableWeather;
    @NonNull
    public final AppCompatImageView ivAirQuality;
    @NonNull
    public final AppCompatImageView ivWeather;
    @NonNull
    public final LinearLayout tempPane;
    @NonNull
    public final AppCompatTextView tvHumidity;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final AppCompatTextView tvWeatherInfo;
    /**
     * Subclass setters write these fields, and the getters below read them directly without
     * recomputing anything.
     */
    @Bindable
    protected AirLevel mAirLevel;
    @Bindable
    protected AppUserBean mAppUser;
    @Bindable
    protected WeatherBean mWeather;
    @Bindable
    protected boolean mIsLogin;
    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. Each
     * view argument is stored as given, so the caller must pass views already found in the
     * inflated hierarchy.
     */
    protected FragmentWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnMore, LinearLayout clickableWeather, AppCompatImageView ivAirQuality,
            AppCompatImageView ivWeather, LinearLayout tempPane, AppCompatTextView tvHumidity,
            AppCompatTextView tvTitle, AppCompatTextView tvWeatherInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMore = btnMore;
        this.clickableWeather = clickableWeather;
        this.ivAirQuality = ivAirQuality;
        this.ivWeather = ivWeather;
        this.tempPane = tempPane;
        this.tvHumidity = tvHumidity;
        this.tvTitle = tvTitle;
        this.tvWeatherInfo = tvWeatherInfo;
    }

    public abstract void setAirLevel(@Nullable AirLevel airLevel);

    public abstract void setAppUser(@Nullable AppUserBean appUser);

    public abstract void setWeather(@Nullable WeatherBean weather);

    public abstract void setIsLogin(boolean isLogin);

    /**
     * Returns false until setIsLogin has stored a value, since that is the default for a boolean
     * field.
     */
    public boolean getIsLogin() {
        return mIsLogin;
    }

    @Nullable
    public AppUserBean getAppUser() {
        return mAppUser;
    }

    @Nullable
    public WeatherBean getWeather() {
        return mWeather;
    }

    @Nullable
    public AirLevel getAirLevel() {
        return mAirLevel;
    }

    /**
     * Uses the default binding component. With attachToRoot true the inflated layout is added to
     * root; otherwise root, if given, only supplies layout parameters.
     */
    @NonNull
    public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding that matches
        // R.layout.fragment_weather.
        return (FragmentWeatherBinding) ViewDataBinding.<FragmentWeatherBinding>inflateInternal(inflater, R.layout.fragment_weather, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the result is unattached and gets no layout parameters from a
     * container.
     */
    @NonNull
    public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (FragmentWeatherBinding) ViewDataBinding.<FragmentWeatherBinding>inflateInternal(inflater, R.layout.fragment_weather, null, false, bindingComponent);
    }

    /**
     * Wraps a view hierarchy already inflated from fragment_weather instead of inflating a new
     * one.
     */
    public static FragmentWeatherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWeatherBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentWeatherBinding)bind(bindingComponent, view, R.layout.fragment_weather);
    }
}
