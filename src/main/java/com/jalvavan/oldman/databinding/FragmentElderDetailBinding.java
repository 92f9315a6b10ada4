/*
 * Base binding for the fragment_elder_detail layout, with no variables. It exposes only the
 * container, the title bar and two content text views, and offers static factories that inflate
 * the layout or bind an existing view through the data-binding library. Callers use it as a typed
 * holder for those four views.
 */
package com.jalvavan.oldman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.supert.SuperTitlebar;
import com.jalvavan.oldman.R;

public abstract class FragmentElderDetailBinding extends ViewDataBinding {
    /**
     * The layout's root view, taken from binding slot 0 by FragmentElderDetailBindingImpl.
     */
    @NonNull
    public final LinearLayout containerElderDetail;

    @NonNull
    public final SuperTitlebar titlebar;

    @NonNull
    public final TextView tvContent1;

    @NonNull
    public final TextView tvContent2;

    /**
     * Views arrive from the subclass in slot order 0 to 3, so their positions here must line up
     * with its casts.
     */
    protected FragmentElderDetailBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout containerElderDetail, SuperTitlebar titlebar,
            TextView tvContent1, TextView tvContent2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerElderDetail = containerElderDetail;
        this.titlebar = titlebar;
        this.tvContent1 = tvContent1;
        this.tvContent2 = tvContent2;
    }

    @NonNull
    public static FragmentElderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentElderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentElderDetailBinding>inflateInternal(inflater, R.layout.fragment_elder_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentElderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentElderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent; the caller attaches the returned root itself.
        return ViewDataBinding.<FragmentElderDetailBinding>inflateInternal(inflater, R.layout.fragment_elder_detail, null, false, component);
    }

    public static FragmentElderDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentElderDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails with IllegalArgumentException from the mapper when the view's tag is not
        // layout/fragment_elder_detail_0, and with RuntimeException when the view has no tag.
        return (FragmentElderDetailBinding)bind(component, view, R.layout.fragment_elder_detail);
    }
}
