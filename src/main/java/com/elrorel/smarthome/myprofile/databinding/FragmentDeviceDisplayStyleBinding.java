/*
 * Abstract binding for fragment_device_display_style. It exposes the title bar and two choices,
 * each a row LinearLayout paired with a selection ImageView, as public final fields set once by
 * the subclass. It declares no variables, so whoever uses it sets selection state directly on the
 * image views. inflate creates views and binding together; bind wraps a tree already inflated from
 * this layout, both with the default DataBindingComponent.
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
 * Base type for fragment_device_display_style; no variables, views with ids.
 */
public abstract class FragmentDeviceDisplayStyleBinding extends ViewDataBinding {
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titlebar;

    @NonNull
    public final android.widget.LinearLayout llShowList;

    @NonNull
    public final android.widget.ImageView ivSelectList;

    @NonNull
    public final android.widget.LinearLayout llShowGrid;

    @NonNull
    public final android.widget.ImageView ivSelectGrid;

    /**
     * Parameters arrive in the order titlebar, list row, list mark, grid row, grid mark, matching
     * slots 1 to 5 of the implementation.
     */
    protected FragmentDeviceDisplayStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.elrorel.widget.supert.SuperTitlebar titlebar,
            android.widget.LinearLayout llShowList,
            android.widget.ImageView ivSelectList,
            android.widget.LinearLayout llShowGrid,
            android.widget.ImageView ivSelectGrid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titlebar = titlebar;
        this.llShowList = llShowList;
        this.ivSelectList = ivSelectList;
        this.llShowGrid = llShowGrid;
        this.ivSelectGrid = ivSelectGrid;
    }

    @NonNull
    public static FragmentDeviceDisplayStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root with attachToRoot false only lends layout parameters to the inflated
        // root.
        return ViewDataBinding.<FragmentDeviceDisplayStyleBinding>inflateInternal(inflater, R.layout.fragment_device_display_style, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDeviceDisplayStyleBinding bind(@NonNull View view) {
        // The view should be the root of an inflated fragment_device_display_style; the binding is
        // picked from the layout recorded on it.
        return (FragmentDeviceDisplayStyleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_device_display_style);
    }
}
