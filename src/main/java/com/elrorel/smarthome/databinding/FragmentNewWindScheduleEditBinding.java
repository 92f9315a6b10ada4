/*
 * Binding for the fragment_new_wind_schedule_edit layout: it holds final references to the views
 * with ids, plus seven bindable boolean values. These are purify support, a close state and five
 * repeat choices: no repeat, every day, weekend, workday and custom. Each value is a protected
 * field with a public getter and an abstract setter, so a subclass decides how changes reach the
 * views. The static inflate and bind methods create instances through ViewDataBinding with this
 * layout's id, using DataBindingUtil's default component when none is passed.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentNewWindScheduleEditBinding extends ViewDataBinding {

    /**
     * All seven values are plain booleans, so each reads false until its setter runs.
     */
    @Bindable
    protected boolean mSupportPurify;
    @Bindable
    protected boolean mIsClose;
    /**
     * Nothing in this class keeps the five select values exclusive; several can be true at once.
     */
    @Bindable
    protected boolean mSelectNoRepeat;
    @Bindable
    protected boolean mSelectEveryday;
    @Bindable
    protected boolean mSelectWeekend;
    @Bindable
    protected boolean mSelectWorkday;
    @Bindable
    protected boolean mSelectCustom;

    public final LinearLayout llCustom;

    public final LinearLayout llRepeatCustom;

    public final LinearLayout llTime;

    public final RecyclerView recyclerviewNewWind;

    public final RecyclerView recyclerviewNewWindSpeed;

    /**
     * Typed as a plain View, so callers must cast it to reach anything beyond View's own methods.
     */
    public final View repeatWeekPane;

    public final Space spaceRepeatNo;

    public final SuperTitlebar titleBar;

    public final TextView tvAssistWind;

    public final ITextView tvCustom;

    public final ITextView tvEveryday;

    public final TextView tvMao;

    public final TextView tvNewWind;

    public final ITextView tvNoRepeat;

    public final ITextView tvWeekend;

    public final ITextView tvWorkday;

    /**
     * Stores the views the subclass has located; _localFieldCount is handed to ViewDataBinding as
     * the number of observable fields tracked.
     */
    protected FragmentNewWindScheduleEditBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llCustom, LinearLayout llRepeatCustom, LinearLayout llTime, RecyclerView recyclerviewNewWind, RecyclerView recyclerviewNewWindSpeed, View repeatWeekPane, Space spaceRepeatNo, SuperTitlebar titleBar, TextView tvAssistWind, ITextView tvCustom, ITextView tvEveryday, TextView tvMao, TextView tvNewWind, ITextView tvNoRepeat, ITextView tvWeekend, ITextView tvWorkday) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCustom = llCustom;
        this.llRepeatCustom = llRepeatCustom;
        this.llTime = llTime;
        this.recyclerviewNewWind = recyclerviewNewWind;
        this.recyclerviewNewWindSpeed = recyclerviewNewWindSpeed;
        this.repeatWeekPane = repeatWeekPane;
        this.spaceRepeatNo = spaceRepeatNo;
        this.titleBar = titleBar;
        this.tvAssistWind = tvAssistWind;
        this.tvCustom = tvCustom;
        this.tvEveryday = tvEveryday;
        this.tvMao = tvMao;
        this.tvNewWind = tvNewWind;
        this.tvNoRepeat = tvNoRepeat;
        this.tvWeekend = tvWeekend;
        this.tvWorkday = tvWorkday;
    }

    /**
     * Abstract; getSupportPurify only sees a new value if the implementation writes
     * mSupportPurify, and the same holds for each setter and getter pair below.
     */
    public abstract void setSupportPurify(boolean supportPurify);

    public boolean getSupportPurify() {
        return mSupportPurify;
    }

    public abstract void setIsClose(boolean isClose);

    public boolean getIsClose() {
        return mIsClose;
    }

    /**
     * The five select setters share one shape; each getter returns its own field with no
     * cross-checks between them.
     */
    public abstract void setSelectNoRepeat(boolean selectNoRepeat);

    public boolean getSelectNoRepeat() {
        return mSelectNoRepeat;
    }

    public abstract void setSelectEveryday(boolean selectEveryday);

    public boolean getSelectEveryday() {
        return mSelectEveryday;
    }

    public abstract void setSelectWeekend(boolean selectWeekend);

    public boolean getSelectWeekend() {
        return mSelectWeekend;
    }

    public abstract void setSelectWorkday(boolean selectWorkday);

    public boolean getSelectWorkday() {
        return mSelectWorkday;
    }

    public abstract void setSelectCustom(boolean selectCustom);

    public boolean getSelectCustom() {
        return mSelectCustom;
    }

    /**
     * Inflates with the default component; the view attaches to root only when attachToRoot is
     * true.
     */
    @NonNull
    public static FragmentNewWindScheduleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Explicit-component variant that calls inflateInternal with this layout's id.
     */
    @NonNull
    @Deprecated
    public static FragmentNewWindScheduleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewWindScheduleEditBinding>inflateInternal(inflater, R.layout.fragment_new_wind_schedule_edit, root, attachToRoot, component);
    }

    /**
     * No parent and no attaching, so the root view's layout parameters are not resolved against a
     * container.
     */
    @NonNull
    public static FragmentNewWindScheduleEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentNewWindScheduleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewWindScheduleEditBinding>inflateInternal(inflater, R.layout.fragment_new_wind_schedule_edit, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from this layout, using the default component.
     */
    public static FragmentNewWindScheduleEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant with an explicit component; the base bind result is cast to this type.
     */
    @Deprecated
    public static FragmentNewWindScheduleEditBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentNewWindScheduleEditBinding)bind(component, view, R.layout.fragment_new_wind_schedule_edit);
    }
}
