/*
 * Holds the four id-bearing views of the soft AP screen's layout as public final fields and
 * provides static ways to inflate or bind that layout. Each inflate overload and bind overload
 * either passes the default binding component or takes one explicitly. The explicit overloads are
 * deprecated. All of them go through ViewDataBinding, which picks the concrete subclass for
 * R.layout.soft_ap_fragment.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.obvaren.config.R;

public abstract class SoftApFragmentBinding extends ViewDataBinding {
    @NonNull
    public final SuperTitlebar titlebar;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvFindNotWifi;
    @NonNull
    public final ITextView tvNext;
    /**
     * The view arguments must be given in this order, because the implementation class casts its
     * bindings array slots to match it.
     */
    protected SoftApFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SuperTitlebar titlebar
        , TextView tvContent
        , TextView tvFindNotWifi
        , ITextView tvNext
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titlebar = titlebar;
        this.tvContent = tvContent;
        this.tvFindNotWifi = tvFindNotWifi;
        this.tvNext = tvNext;
    }
    //static methods
    public static SoftApFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SoftApFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the view is not
        // added to it.
        return ViewDataBinding.<SoftApFragmentBinding>inflateInternal(inflater, R.layout.soft_ap_fragment, root, attachToRoot, bindingComponent);
    }
    public static SoftApFragmentBinding inflate(LayoutInflater inflater) {
        // Without a parent, the inflated view has no layout parameters from a container until the
        // caller adds it somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SoftApFragmentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null root together with false for attachToRoot inflates the layout detached.
        return ViewDataBinding.<SoftApFragmentBinding>inflateInternal(inflater, R.layout.soft_ap_fragment, null, false, bindingComponent);
    }
    public static SoftApFragmentBinding bind(@NonNull View view) {
        // The view must be the root of an inflated soft_ap_fragment layout for the binding to
        // match.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SoftApFragmentBinding bind(@NonNull View view, Object bindingComponent) {
        // The cast holds because the layout id passed here selects this binding type.
        return (SoftApFragmentBinding)bind(bindingComponent, view, R.layout.soft_ap_fragment);
    }
}
