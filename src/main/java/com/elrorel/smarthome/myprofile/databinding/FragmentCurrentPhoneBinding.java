/*
 * Abstract binding for fragment_current_phone. It exposes the current-phone text and the next
 * button as public final fields, set once by the subclass constructor. It declares no variables.
 * inflate creates the views with the binding; bind wraps a tree already inflated from this layout.
 * Both use the default DataBindingComponent.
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
 * Base type for fragment_current_phone; no variables, views with ids.
 */
public abstract class FragmentCurrentPhoneBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvCurrentPhone;

    @NonNull
    public final android.widget.TextView btnNext;

    /**
     * _localFieldCount is how many observable fields the binding may watch; the implementation
     * passes 0.
     */
    protected FragmentCurrentPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView tvCurrentPhone,
            android.widget.TextView btnNext) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCurrentPhone = tvCurrentPhone;
        this.btnNext = btnNext;
    }

    @NonNull
    public static FragmentCurrentPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentCurrentPhoneBinding>inflateInternal(inflater, R.layout.fragment_current_phone, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCurrentPhoneBinding bind(@NonNull View view) {
        // The layout the library checks the view against is fragment_current_phone, so the view
        // should be that layout's root.
        return (FragmentCurrentPhoneBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_current_phone);
    }
}
