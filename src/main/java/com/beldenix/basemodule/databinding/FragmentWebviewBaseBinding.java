/*
 * Gives typed access to five views of fragment_webview_base: a title bar, a title container, a
 * back image, a title text and a content frame. The generated subclass finds and supplies them.
 * inflate and bind go through the app's default binding component.
 */
package com.beldenix.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beldenix.basemodule.R;

/** The views of fragment_webview_base.xml that the web pages use. */
public abstract class FragmentWebviewBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titleBar;

    @NonNull
    public final android.widget.RelativeLayout containerTitle;

    @NonNull
    public final android.widget.ImageView imvBack;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.FrameLayout containerContent;

    /**
     * FragmentWebviewBaseBindingImpl passes the views in the order of their id slots, 1 to 5, so
     * that order must match this parameter order.
     */
    protected FragmentWebviewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.elrorel.widget.supert.SuperTitlebar titleBar,
            android.widget.RelativeLayout containerTitle,
            android.widget.ImageView imvBack,
            android.widget.TextView tvTitle,
            android.widget.FrameLayout containerContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.containerTitle = containerTitle;
        this.imvBack = imvBack;
        this.tvTitle = tvTitle;
        this.containerContent = containerContent;
    }

    /**
     * Inflates the layout and returns its binding. With attachToRoot false, root only supplies the
     * layout parameters.
     */
    @NonNull
    public static FragmentWebviewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentWebviewBaseBinding>inflateInternal(inflater, R.layout.fragment_webview_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from fragment_webview_base, with the layout id selecting the
     * binding class.
     */
    public static FragmentWebviewBaseBinding bind(@NonNull View view) {
        return (FragmentWebviewBaseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_webview_base);
    }
}
