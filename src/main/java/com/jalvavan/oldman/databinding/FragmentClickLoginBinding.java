/*
 * Base binding for the fragment_click_login layout, exposing its one view, btnAssistModeOn, and
 * static factories that either inflate the layout or bind an already inflated view. Every factory
 * ends in the data-binding library, which asks the mapper for the concrete class by layout id.
 */
package com.jalvavan.oldman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.jalvavan.oldman.R;

public abstract class FragmentClickLoginBinding extends ViewDataBinding {
    @NonNull
    public final ITextView btnAssistModeOn;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; it goes straight to
     * ViewDataBinding.
     */
    protected FragmentClickLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ITextView btnAssistModeOn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAssistModeOn = btnAssistModeOn;
    }

    @NonNull
    public static FragmentClickLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentClickLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentClickLoginBinding>inflateInternal(inflater, R.layout.fragment_click_login, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentClickLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentClickLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attachToRoot false, the root is returned unattached and gets no
        // layout params from a parent.
        return ViewDataBinding.<FragmentClickLoginBinding>inflateInternal(inflater, R.layout.fragment_click_login, null, false, component);
    }

    public static FragmentClickLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentClickLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must carry the tag layout/fragment_click_login_0; otherwise the mapper throws
        // IllegalArgumentException instead of returning a binding.
        return (FragmentClickLoginBinding)bind(component, view, R.layout.fragment_click_login);
    }
}
