/*
 * Abstract binding for fragment_account_safe. It exposes the title bar and four SuperTextView rows
 * as public final fields, each set once by the subclass constructor. inflate and bind are the two
 * ways to obtain one, both using the default DataBindingComponent. inflate creates the view tree
 * and its binding together; bind builds a binding for a tree already inflated from this layout.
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
 * Base type for fragment_account_safe; no variables, views with ids.
 */
public abstract class FragmentAccountSafeBinding extends ViewDataBinding {
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titlebar;

    @NonNull
    public final com.elrorel.widget.supert.SuperTextView tvBindPhone;

    @NonNull
    public final com.elrorel.widget.supert.SuperTextView tvChangePwd;

    @NonNull
    public final com.elrorel.widget.supert.SuperTextView tvBindThirdParty;

    @NonNull
    public final com.elrorel.widget.supert.SuperTextView tvAccountRemove;

    /**
     * _localFieldCount is how many observable fields the binding may watch; the implementation
     * passes 0 because nothing is observed.
     */
    protected FragmentAccountSafeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.elrorel.widget.supert.SuperTitlebar titlebar,
            com.elrorel.widget.supert.SuperTextView tvBindPhone,
            com.elrorel.widget.supert.SuperTextView tvChangePwd,
            com.elrorel.widget.supert.SuperTextView tvBindThirdParty,
            com.elrorel.widget.supert.SuperTextView tvAccountRemove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titlebar = titlebar;
        this.tvBindPhone = tvBindPhone;
        this.tvChangePwd = tvChangePwd;
        this.tvBindThirdParty = tvBindThirdParty;
        this.tvAccountRemove = tvAccountRemove;
    }

    @NonNull
    public static FragmentAccountSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot false, root only supplies layout parameters, as
        // with LayoutInflater.
        return ViewDataBinding.<FragmentAccountSafeBinding>inflateInternal(inflater, R.layout.fragment_account_safe, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAccountSafeBinding bind(@NonNull View view) {
        // The view should be the root of an inflated fragment_account_safe, since the library
        // picks the binding from the layout recorded on it.
        return (FragmentAccountSafeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_account_safe);
    }
}
