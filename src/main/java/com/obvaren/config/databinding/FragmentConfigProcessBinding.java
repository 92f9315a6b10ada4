/*
 * Exposes the seven views of the fragment_config_process layout as final, typed fields and
 * supplies static inflate and bind factories. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take a
 * component. Those overloads hand the layout id to ViewDataBinding, which creates the concrete
 * subclass, and that subclass passes the located views to the protected constructor.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.supert.SuperTitlebar;
import com.obvaren.config.R;

public abstract class FragmentConfigProcessBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCircle;
    @NonNull
    public final TextView progressInfo;
    @NonNull
    public final SuperTitlebar titlebar;
    @NonNull
    public final TextView tvConfigPre;
    @NonNull
    public final TextView tvDeviceBinded;
    @NonNull
    public final TextView tvDeviceConnected;
    @NonNull
    public final TextView tvDeviceConnecting;
    /**
     * Receives views that the subclass has already cast. The order of the parameters, not their
     * ids, decides which field gets which view.
     */
    protected FragmentConfigProcessBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivCircle, TextView progressInfo, SuperTitlebar titlebar, TextView tvConfigPre,
        TextView tvDeviceBinded, TextView tvDeviceConnected, TextView tvDeviceConnecting) {
        // The local field count is 0 here because nothing in this layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCircle = ivCircle;
        this.progressInfo = progressInfo;
        this.titlebar = titlebar;
        this.tvConfigPre = tvConfigPre;
        this.tvDeviceBinded = tvDeviceBinded;
        this.tvDeviceConnected = tvDeviceConnected;
        this.tvDeviceConnecting = tvDeviceConnecting;
    }
    @NonNull
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only provides layout parameters for the inflated view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_config_process through ViewDataBinding and returns the
        // matching binding.
        return ViewDataBinding.<FragmentConfigProcessBinding>inflateInternal(inflater, R.layout.fragment_config_process, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentConfigProcessBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the root view gets no parent layout parameters at inflation.
        return ViewDataBinding.<FragmentConfigProcessBinding>inflateInternal(inflater, R.layout.fragment_config_process, null, false, component);
    }
    @NonNull
    public static FragmentConfigProcessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentConfigProcessBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_config_process, since this layout id selects the
        // binding that is created.
        return (FragmentConfigProcessBinding)bind(component, view, R.layout.fragment_config_process);
    }
}
