package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Generated view holder for fragment_config_process; it exposes the eight views with ids as final
 * fields and declares no bindable variables.
 */
public abstract class FragmentConfigProcessBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout headview;
    @NonNull
    public final ImageView ivCircle;
    @NonNull
    public final TextView progressInfo;
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titlebar;
    @NonNull
    public final TextView tvConfigPre;
    @NonNull
    public final TextView tvDeviceBinded;
    @NonNull
    public final TextView tvDeviceConnected;
    @NonNull
    public final TextView tvDeviceConnecting;
    protected FragmentConfigProcessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout headview
        , ImageView ivCircle
        , TextView progressInfo
        , com.elrorel.widget.supert.SuperTitlebar titlebar
        , TextView tvConfigPre
        , TextView tvDeviceBinded
        , TextView tvDeviceConnected
        , TextView tvDeviceConnecting
    ) {
        // The local field count comes from the subclass; the views are assigned after the base
        // constructor so they stay final and never null.
        super(_bindingComponent, _root, _localFieldCount);
        this.headview = headview;
        this.ivCircle = ivCircle;
        this.progressInfo = progressInfo;
        this.titlebar = titlebar;
        this.tvConfigPre = tvConfigPre;
        this.tvDeviceBinded = tvDeviceBinded;
        this.tvDeviceConnected = tvDeviceConnected;
        this.tvDeviceConnecting = tvDeviceConnecting;
    }

    @NonNull
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater) {
        // It uses the app-wide default component, which may be null when none has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @Nullable
    @Deprecated
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // It inflates without a parent and without attaching, so layout params from a parent are
        // not applied.
        return inflate(inflater, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @NonNull
    @Deprecated
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal checks that the inflated layout is fragment_config_process; the cast
        // relies on that layout resolving to this class.
        return (FragmentConfigProcessBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_config_process, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentConfigProcessBinding bind(@NonNull View view) {
        // It binds an existing view that must have been inflated from fragment_config_process.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @Nullable
    @Deprecated
    public static FragmentConfigProcessBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id is passed so a view from another layout is not mistaken for this one.
        return (FragmentConfigProcessBinding)bind(bindingComponent, view, R.layout.fragment_config_process);
    }
}
