/*
 * Connects the views of fragment_weather to a login flag, the signed-in user and an AirLevel, and
 * redraws only the views a change touches. Each tracked setter stores its value, ORs a bit into
 * mDirtyFlags under the instance lock, notifies property listeners and requests a rebind.
 * executeBindings later takes and clears those bits, adds derived bits for the branches it
 * chooses, and writes text, visibility and clickability only for the groups whose bits are set.
 * The constructor maps 13 views, clears their tags and calls invalidateAll, so the first pass
 * fills every view.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.rpc.WeatherBean;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.AirLevel;
import com.elrorel.smarthome.bean.user.AppUserBean;

public class FragmentWeatherBindingImpl extends FragmentWeatherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_more, 11);
        sViewsWithIds.put(R.id.iv_weather, 12);
    }

    // views
    @NonNull
    private final AppCompatTextView mboundView3;
    @NonNull
    private final AppCompatTextView mboundView5;
    @NonNull
    private final AppCompatTextView mboundView6;
    @NonNull
    private final AppCompatTextView mboundView8;
    @NonNull
    private final AppCompatTextView mboundView9;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentWeatherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-slot array from the root's hierarchy, and the private constructor
        // then picks views out by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentWeatherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[11]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        // Clearing the tags that mapBindings relied on leaves each view's tag free once it has
        // been found.
        this.clickableWeather.setTag(null);
        this.ivAirQuality.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tempPane.setTag(null);
        this.tvHumidity.setTag(null);
        this.tvTitle.setTag(null);
        this.tvWeatherInfo.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every view receives a value before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 falls inside all three masks used by executeBindings (0x19, 0x14 and 0x11), so
            // every view group is rewritten. It replaces, rather than ORs into, the pending bits.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // The ids match the notifyPropertyChanged ids used by the setters. For id 9 the value
            // is unboxed, so it must be a non-null Boolean.
            if (9 == variableId) {
                setIsLogin((Boolean) variable);
            }
        else if (17 == variableId) {
                setWeather((com.elrorel.rpc.WeatherBean) variable);
            }
        else if (1 == variableId) {
                setAirLevel((com.elrorel.smarthome.bean.AirLevel) variable);
            }
        else if (2 == variableId) {
                setAppUser((com.elrorel.smarthome.bean.user.AppUserBean) variable);
            }
        else {
            // Unknown ids return false so the caller can tell that this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLogin(boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            // Bit 0x1 falls in masks 0x19 and 0x11, so a login change rewrites the title text and
            // its clickability.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setWeather(@Nullable WeatherBean Weather) {
        this.mWeather = Weather;
    }
    @Override
    public void setAirLevel(@Nullable AirLevel AirLevel) {
        this.mAirLevel = AirLevel;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0x14, so it refreshes the air-quality and weather views
            // and leaves the title alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setAppUser(@Nullable AppUserBean AppUser) {
        this.mAppUser = AppUser;
        synchronized(this) {
            // Bit 0x8 falls in 0x19 but not 0x11, so a new user rewrites the title text without
            // touching its clickability.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding registers no observable fields (local field count 0),
        // so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a setter that runs during this
            // pass marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLogin = mIsLogin;
        AirLevel airLevel = mAirLevel;
        AppUserBean appUser = mAppUser;
        boolean notLogin = false;
        java.lang.String mAirLevelLevel = null;
        int mAirLevelVisibility = 0;
        boolean mAirLevelVisibilityEqual0 = false;
        boolean notVisible = false;
        java.lang.String humidityText = null;
        java.lang.String districtText = null;
        java.lang.String weatherInfoText = null;
        java.lang.String titleText = null;
        java.lang.String mboundView3Text = null;
        java.lang.String tvHumidityText = null;
        java.lang.String tvWeatherInfoText = null;

        if ((dirtyFlags & 0x19L) != 0) {
                if (isLogin) {
                        // The derived bits 0x40 and 0x20 record which title branch applies. Only
                        // 0x40 is tested below, to build the signed-in greeting.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                if ((dirtyFlags & 0x11L) != 0) {
                        // read !isLogin
                        notLogin = !isLogin;
                }
        }

        if ((dirtyFlags & 0x14L) != 0) {
                // A null airLevel leaves visibility at 0 (View.VISIBLE), so the views still show,
                // with null-derived text.
                if ((airLevel) != (null)) {
                        // read mAirLevel.level
                    mAirLevelLevel = airLevel.getLevel();
                        // read mAirLevel.visibility
                    mAirLevelVisibility = airLevel.getVisibility();
                }

                // read mAirLevel.visibility == 0
                mAirLevelVisibilityEqual0 = (mAirLevelVisibility) == (0);
                // Visibility 0 sets the bits that build district, humidity and weather text; any
                // other value sets the unused alternative bits. For example, visibility 8
                // (View.GONE) skips all three text builds.
                if (mAirLevelVisibilityEqual0) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                // read !(mAirLevel.visibility == 0)
                notVisible = !mAirLevelVisibilityEqual0;
        }

        if ((dirtyFlags & 0x1000L) != 0) {
                // read mAirLevel.humidity + "%"
                humidityText = ((airLevel != null) ? (airLevel.getHumidity()) : (null)) + "%";
        }

        if ((dirtyFlags & 0x100L) != 0 && airLevel != null) {
                // read mAirLevel.district
                districtText = airLevel.getDistrict();
        }

        if ((dirtyFlags & 0x4000L) != 0) {
                java.lang.String mAirLevelTemperature = null;
                java.lang.String mAirLevelWeather = null;
                if ((airLevel) != (null)) {
                        // read mAirLevel.temperature
                    mAirLevelTemperature = airLevel.getTemperature();
                        // read mAirLevel.weather
                    mAirLevelWeather = airLevel.getWeather();
                }
                // Formats temperature and weather into the common_temperature_weather resource;
                // either may be null when airLevel is null.
                weatherInfoText = tvWeatherInfo.getResources().getString(R.string.common_temperature_weather, mAirLevelTemperature, mAirLevelWeather);
        }

        if ((dirtyFlags & 0x40L) != 0) {
                // read appUser.insensitiveName
                java.lang.String mAppUserInsensitiveName = (appUser != null) ? (appUser.getInsensitiveName()) : (null);
                // A null appUser passes null as the name argument to common_someone_home.
                titleText = tvTitle.getResources().getString(R.string.common_someone_home, mAppUserInsensitiveName);
        }

        if ((dirtyFlags & 0x19L) != 0) {
                // read isLogin ? someone home : hello please login
                if (!isLogin) {
                    // When not signed in, this replaces any greeting built above with the login
                    // prompt.
                    titleText = tvTitle.getResources().getString(R.string.common_hello_please_login);
                }
        }
        else {
                // This value is never applied, because the title is written only under mask 0x19.
                titleText = null;
        }

        if ((dirtyFlags & 0x14L) != 0) {
                // read mAirLevel.visibility == 0 ? mAirLevel.district : @string/common_turn_on_location_show_weather
                mboundView3Text = ((mAirLevelVisibilityEqual0) ? (districtText) : (mboundView3.getResources().getString(R.string.common_turn_on_location_show_weather)));
                // read mAirLevel.visibility == 0 ? mAirLevel.humidity + "%" : ""
                tvHumidityText = ((mAirLevelVisibilityEqual0) ? (humidityText) : (""));
                // read mAirLevel.visibility == 0 ? temperature and weather : ""
                tvWeatherInfoText = ((mAirLevelVisibilityEqual0) ? (weatherInfoText) : (""));
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
                this.clickableWeather.setClickable(notVisible);
                // getVisibility's result goes straight to setVisibility, so it must be one of
                // View's visibility constants (0, 4 or 8).
                this.ivAirQuality.setVisibility(mAirLevelVisibility);
                // WeatherFragment.setAirLevel receives the level string, or null when airLevel is
                // null.
                com.elrorel.smarthome.activity.main.devicelist.standardmode.WeatherFragment.setAirLevel(this.ivAirQuality, mAirLevelLevel);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3Text);
                this.mboundView5.setVisibility(mAirLevelVisibility);
                this.mboundView6.setVisibility(mAirLevelVisibility);
                this.mboundView8.setVisibility(mAirLevelVisibility);
                this.mboundView9.setVisibility(mAirLevelVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHumidity, tvHumidityText);
                this.tvHumidity.setVisibility(mAirLevelVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeatherInfo, tvWeatherInfoText);
                this.tvWeatherInfo.setVisibility(mAirLevelVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                // The title is rewritten on a login, user or full invalidation, so a user change
                // alone still refreshes the greeting.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleText);
        }
        if ((dirtyFlags & 0x11L) != 0) {
                // The title is clickable only while signed out. This runs on login changes and
                // full invalidation, but not on user changes.
                this.tvTitle.setClickable(notLogin);
        }
    }
    /* flag mapping
        0x1L: isLogin
        0x4L: airLevel
        0x8L: appUser
        0x10L: invalidateAll
        0x20L / 0x40L: isLogin false / true
        0x80L..0x4000L: mAirLevel.visibility == 0 false / true
    flag mapping end*/
}
