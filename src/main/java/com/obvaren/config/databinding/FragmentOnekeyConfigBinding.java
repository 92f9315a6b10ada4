/*
 * Binds the fragment_onekey_config layout's back image, two text buttons and web view container to
 * final fields. Static inflate and bind factories route through ViewDataBinding, filling in the
 * default component when the caller gives none. ViewDataBinding creates the concrete subclass, and
 * that subclass supplies the located views to the protected constructor in its parameter order.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.obvaren.config.R;

public abstract class FragmentOnekeyConfigBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ITextView btnIrReset;
    @NonNull
    public final ITextView btnNext;
    @NonNull
    public final FrameLayout layoutWebview;
    /**
     * The parameters must arrive in this order and already cast; layoutWebview is a FrameLayout
     * that holds the page view.
     */
    protected FragmentOnekeyConfigBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView btnBack, ITextView btnIrReset, ITextView btnNext,
        FrameLayout layoutWebview) {
        // The subclass passes 0 as the local field count, because nothing here is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnIrReset = btnIrReset;
        this.btnNext = btnNext;
        this.layoutWebview = layoutWebview;
    }
    @NonNull
    public static FragmentOnekeyConfigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false means root only lends its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnekeyConfigBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_onekey_config and returns the binding ViewDataBinding creates
        // for it.
        return ViewDataBinding.<FragmentOnekeyConfigBinding>inflateInternal(inflater, R.layout.fragment_onekey_config, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOnekeyConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnekeyConfigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflated without a parent, so no parent layout parameters are applied.
        return ViewDataBinding.<FragmentOnekeyConfigBinding>inflateInternal(inflater, R.layout.fragment_onekey_config, null, false, component);
    }
    @NonNull
    public static FragmentOnekeyConfigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOnekeyConfigBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must have been inflated from fragment_onekey_config for this layout id to match
        // it.
        return (FragmentOnekeyConfigBinding)bind(component, view, R.layout.fragment_onekey_config);
    }
}
