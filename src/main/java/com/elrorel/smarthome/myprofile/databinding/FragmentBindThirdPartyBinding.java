/*
 * Abstract binding for fragment_bind_third_party. It exposes the title bar and the WeChat and QQ
 * buttons as public final fields, and holds the bindInfo variable in mBindInfo. The subclass
 * supplies setBindInfo, which stores the value and schedules the rebind that sets the button
 * labels. getBindInfo only reads the field back. inflate creates the view tree with its binding;
 * bind attaches one to an existing tree from this layout, both through the default
 * DataBindingComponent.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;

/**
 * Base type for fragment_bind_third_party; the variable bindInfo, views with ids.
 */
public abstract class FragmentBindThirdPartyBinding extends ViewDataBinding {
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titlebar;

    @NonNull
    public final android.widget.TextView btnBindWechat;

    @NonNull
    public final android.widget.TextView btnBindQq;

    /**
     * Written only through setBindInfo, and null until it is first called.
     */
    @Nullable
    protected com.elrorel.http.req.BindInfoBean mBindInfo;

    protected FragmentBindThirdPartyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.elrorel.widget.supert.SuperTitlebar titlebar,
            android.widget.TextView btnBindWechat,
            android.widget.TextView btnBindQq) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titlebar = titlebar;
        this.btnBindWechat = btnBindWechat;
        this.btnBindQq = btnBindQq;
    }

    /**
     * Implementations must store the value and request a rebind, because the button labels are
     * derived from it.
     */
    public abstract void setBindInfo(@Nullable com.elrorel.http.req.BindInfoBean bindInfo);

    @Nullable
    public com.elrorel.http.req.BindInfoBean getBindInfo() {
        return mBindInfo;
    }

    @NonNull
    public static FragmentBindThirdPartyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, a non-null root only supplies layout parameters.
        return ViewDataBinding.<FragmentBindThirdPartyBinding>inflateInternal(inflater, R.layout.fragment_bind_third_party, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBindThirdPartyBinding bind(@NonNull View view) {
        return (FragmentBindThirdPartyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_bind_third_party);
    }
}
