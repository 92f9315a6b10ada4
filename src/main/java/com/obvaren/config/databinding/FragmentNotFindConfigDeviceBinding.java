/*
 * Gives typed access to the title bar and the two buttons of the fragment_not_find_config_device
 * layout. It builds instances either by inflating that layout or by binding an existing view.
 * Every factory path ends in ViewDataBinding, using the default component unless a component is
 * supplied, and ViewDataBinding creates the concrete subclass that assigns the three final fields.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.obvaren.config.R;

public abstract class FragmentNotFindConfigDeviceBinding extends ViewDataBinding {
    @NonNull
    public final ITextView btnOther;
    @NonNull
    public final ITextView btnRetry;
    @NonNull
    public final SuperTitlebar titleBar;
    /**
     * The subclass passes the views in this parameter order, already cast to ITextView and
     * SuperTitlebar.
     */
    protected FragmentNotFindConfigDeviceBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ITextView btnOther, ITextView btnRetry, SuperTitlebar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOther = btnOther;
        this.btnRetry = btnRetry;
        this.titleBar = titleBar;
    }
    @NonNull
    public static FragmentNotFindConfigDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When a root is supplied with attachToRoot false, the root is used only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNotFindConfigDeviceBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Delegates to ViewDataBinding.inflateInternal with
        // R.layout.fragment_not_find_config_device.
        return ViewDataBinding.<FragmentNotFindConfigDeviceBinding>inflateInternal(inflater, R.layout.fragment_not_find_config_device, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentNotFindConfigDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNotFindConfigDeviceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent, leaving the root view detached.
        return ViewDataBinding.<FragmentNotFindConfigDeviceBinding>inflateInternal(inflater, R.layout.fragment_not_find_config_device, null, false, component);
    }
    @NonNull
    public static FragmentNotFindConfigDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNotFindConfigDeviceBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Binding only matches views inflated from fragment_not_find_config_device, because that
        // layout id picks the binding class.
        return (FragmentNotFindConfigDeviceBinding)bind(component, view, R.layout.fragment_not_find_config_device);
    }
}
