/*
 * Declares the binding for the health-plus layout. It holds 28 view references and five bindable
 * variables: three boolean support flags and two nullable strings for air level and humidity.
 * Subclasses receive the views through the constructor and implement the five abstract setters,
 * while each getter returns the protected field behind it. The static inflate and bind overloads
 * all end in either ViewDataBinding.inflateInternal or bind with R.layout.fragment_health_plus.
 * Overloads that take no component use DataBindingUtil.getDefaultComponent().
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.flyco.roundview.RoundRelativeLayout;

/**
 * Every view field is final and assigned once in the constructor, so the set of views is fixed for
 * the life of the binding.
 */
public abstract class FragmentHealthPlusBinding extends ViewDataBinding {
    @NonNull
    public final View dividerAirInfo;
    @NonNull
    public final ImageView imvAirLight;
    @NonNull
    public final AppCompatImageView imvBanner;
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final LinearLayout layoutAirLight;
    @NonNull
    public final View layoutAppointment;
    @NonNull
    public final LinearLayout layoutAssistWind;
    @NonNull
    public final LinearLayout layoutFilter;
    @NonNull
    public final RoundRelativeLayout llBackground;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ProgressBar pbHeapRate;
    @NonNull
    public final View progressBarGua;
    @NonNull
    public final View progressBarGui;
    @NonNull
    public final View progressBarGuiTest;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final RecyclerView recyclerviewFunction;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final FrameLayout titleContainer;
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titlebar;
    @NonNull
    public final AppCompatTextView tvAirLevel;
    @NonNull
    public final AppCompatTextView tvChangeFilter;
    @NonNull
    public final AppCompatTextView tvFilterPercentage;
    @NonNull
    public final TextView tvHealthTip;
    @NonNull
    public final AppCompatTextView tvHumidity;
    @NonNull
    public final TextView tvNoSupport;
    @NonNull
    public final TextView tvNowFilter;
    @NonNull
    public final FrameLayout tvResetFilter;
    /**
     * Arguments must arrive in exactly this order, because every view slot is positional; swapping
     * two views of the same type, such as textView11 and textView12, would compile but bind the
     * wrong view.
     */
    protected FragmentHealthPlusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View dividerAirInfo
        , ImageView imvAirLight
        , AppCompatImageView imvBanner
        , FrameLayout layout
        , LinearLayout layoutAirLight
        , View layoutAppointment
        , LinearLayout layoutAssistWind
        , LinearLayout layoutFilter
        , RoundRelativeLayout llBackground
        , NestedScrollView nestedScrollView
        , ProgressBar pbHeapRate
        , View progressBarGua
        , View progressBarGui
        , View progressBarGuiTest
        , RecyclerView recyclerview
        , RecyclerView recyclerviewFunction
        , TextView textView11
        , TextView textView12
        , FrameLayout titleContainer
        , com.elrorel.widget.supert.SuperTitlebar titlebar
        , AppCompatTextView tvAirLevel
        , AppCompatTextView tvChangeFilter
        , AppCompatTextView tvFilterPercentage
        , TextView tvHealthTip
        , AppCompatTextView tvHumidity
        , TextView tvNoSupport
        , TextView tvNowFilter
        , FrameLayout tvResetFilter
    ) {
        // The superclass must be constructed before any field is assigned; _localFieldCount tells
        // it how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerAirInfo = dividerAirInfo;
        this.imvAirLight = imvAirLight;
        this.imvBanner = imvBanner;
        this.layout = layout;
        this.layoutAirLight = layoutAirLight;
        this.layoutAppointment = layoutAppointment;
        this.layoutAssistWind = layoutAssistWind;
        this.layoutFilter = layoutFilter;
        this.llBackground = llBackground;
        this.nestedScrollView = nestedScrollView;
        this.pbHeapRate = pbHeapRate;
        this.progressBarGua = progressBarGua;
        this.progressBarGui = progressBarGui;
        this.progressBarGuiTest = progressBarGuiTest;
        this.recyclerview = recyclerview;
        this.recyclerviewFunction = recyclerviewFunction;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.titleContainer = titleContainer;
        this.titlebar = titlebar;
        this.tvAirLevel = tvAirLevel;
        this.tvChangeFilter = tvChangeFilter;
        this.tvFilterPercentage = tvFilterPercentage;
        this.tvHealthTip = tvHealthTip;
        this.tvHumidity = tvHumidity;
        this.tvNoSupport = tvNoSupport;
        this.tvNowFilter = tvNowFilter;
        this.tvResetFilter = tvResetFilter;
    }
    /**
     * The setter is left to the subclass, which writes mSupportOneWindNew; the getter below
     * returns false until a value is set.
     */
    public abstract void setSupportOneWindNew(boolean supportOneWindNew);
    public boolean getSupportOneWindNew() {
        return mSupportOneWindNew;
    }

    /**
     * The setter is abstract in the same way; getSupportFragrance reads the field the subclass
     * writes and defaults to false.
     */
    public abstract void setSupportFragrance(boolean supportFragrance);
    public boolean getSupportFragrance() {
        return mSupportFragrance;
    }

    /**
     * The subclass implements this setter, and the getter returns mSupportIndoorAirQuality, which
     * is false by default.
     */
    public abstract void setSupportIndoorAirQuality(boolean supportIndoorAirQuality);
    public boolean getSupportIndoorAirQuality() {
        return mSupportIndoorAirQuality;
    }

    /**
     * Null is accepted, and getAirLevel returns null until a subclass stores a value.
     */
    public abstract void setAirLevel(@Nullable String airLevel);
    @Nullable
    public String getAirLevel() {
        return mAirLevel;
    }

    /**
     * Like airLevel, this may be null and starts as null.
     */
    public abstract void setHumidity(@Nullable String humidity);
    @Nullable
    public String getHumidity() {
        return mHumidity;
    }

    @Bindable
    protected boolean mSupportOneWindNew;
    @Bindable
    protected boolean mSupportFragrance;
    @Bindable
    protected boolean mSupportIndoorAirQuality;
    @Bindable
    protected String mAirLevel;
    @Bindable
    protected String mHumidity;
    

    /**
     * Inflates with the default binding component, detached and without a parent.
     */
    @NonNull
    public static FragmentHealthPlusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @Nullable
    @Deprecated
    public static FragmentHealthPlusBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent and attachToRoot false, the inflated root is returned unattached, and the
        // layout's root layout parameters are not applied.
        return inflate(inflater, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentHealthPlusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent lets the root's layout parameters be resolved against it; attachToRoot
        // decides whether the root is also added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @NonNull
    @Deprecated
    public static FragmentHealthPlusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding class registered for
        // R.layout.fragment_health_plus.
        return (FragmentHealthPlusBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_health_plus, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHealthPlusBinding bind(@NonNull View view) {
        // Binds an existing view tree using the default component; the view should be the root of
        // an inflated fragment_health_plus layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @Nullable
    @Deprecated
    public static FragmentHealthPlusBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout ID is passed so the library can pick this binding type for the given view.
        return (FragmentHealthPlusBinding)bind(bindingComponent, view, R.layout.fragment_health_plus);
    }
}
