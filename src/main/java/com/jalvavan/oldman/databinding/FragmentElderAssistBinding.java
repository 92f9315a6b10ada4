/*
 * Base binding for the fragment_elder_assist layout. It exposes the button, title bar and detail
 * row, and stores the nullable modeOn variable that the subclass turns into texts, visibility and
 * styling. Callers either inflate the layout or bind an existing view through the static
 * factories, then call setModeOn.
 */
package com.jalvavan.oldman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.supert.SuperTitlebar;
import com.jalvavan.oldman.R;

public abstract class FragmentElderAssistBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAssistModeOn;

    @NonNull
    public final SuperTitlebar titlebar;

    @NonNull
    public final LinearLayout tvLearnDetail;

    /**
     * Null until setModeOn runs; the bindings treat null the same as false because safeUnbox turns
     * null into false.
     */
    @Bindable
    protected Boolean mModeOn;

    protected FragmentElderAssistBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Button btnAssistModeOn, SuperTitlebar titlebar,
            LinearLayout tvLearnDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAssistModeOn = btnAssistModeOn;
        this.titlebar = titlebar;
        this.tvLearnDetail = tvLearnDetail;
    }

    /**
     * FragmentElderAssistBindingImpl stores the value in mModeOn, marks it dirty and requests a
     * rebind, so the views change on a later pass, not inside this call.
     */
    public abstract void setModeOn(@Nullable Boolean modeOn);

    @Nullable
    public Boolean getModeOn() {
        // Returns the boxed value exactly as set, including null, not the false that the bindings
        // use in its place.
        return mModeOn;
    }

    @NonNull
    public static FragmentElderAssistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentElderAssistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflation reaches the mapper with this layout id, and the inflated root's tag must be
        // layout/fragment_elder_assist_0.
        return ViewDataBinding.<FragmentElderAssistBinding>inflateInternal(inflater, R.layout.fragment_elder_assist, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentElderAssistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentElderAssistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentElderAssistBinding>inflateInternal(inflater, R.layout.fragment_elder_assist, null, false, component);
    }

    public static FragmentElderAssistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentElderAssistBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentElderAssistBinding)bind(component, view, R.layout.fragment_elder_assist);
    }
}
