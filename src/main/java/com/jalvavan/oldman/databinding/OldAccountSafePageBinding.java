/*
 * Base binding for the old_account_safe_page layout, holding its title bar and two SuperTextView
 * rows, with static factories that inflate the layout or bind an existing view. Every factory
 * passes R.layout.old_account_safe_page to the data-binding library. The library then has
 * DataBinderMapperImpl build an OldAccountSafePageBindingImpl after checking the root tag
 * layout/old_account_safe_page_0.
 */
package com.jalvavan.oldman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.jalvavan.oldman.R;

public abstract class OldAccountSafePageBinding extends ViewDataBinding {
    @NonNull
    public final SuperTitlebar titlebar;

    @NonNull
    public final SuperTextView tvBindPhone;

    @NonNull
    public final SuperTextView tvChangePwd;

    /**
     * The three views come from the subclass in this parameter order; because the two rows share a
     * type, swapping them would assign the wrong view to a field without any error.
     */
    protected OldAccountSafePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SuperTitlebar titlebar, SuperTextView tvBindPhone, SuperTextView tvChangePwd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titlebar = titlebar;
        this.tvBindPhone = tvBindPhone;
        this.tvChangePwd = tvChangePwd;
    }

    @NonNull
    public static OldAccountSafePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OldAccountSafePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OldAccountSafePageBinding>inflateInternal(inflater, R.layout.old_account_safe_page, root, attachToRoot, component);
    }

    @NonNull
    public static OldAccountSafePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OldAccountSafePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<OldAccountSafePageBinding>inflateInternal(inflater, R.layout.old_account_safe_page, null, false, component);
    }

    public static OldAccountSafePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OldAccountSafePageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the mapper returns an OldAccountSafePageBindingImpl for this
        // layout id.
        return (OldAccountSafePageBinding)bind(component, view, R.layout.old_account_safe_page);
    }
}
