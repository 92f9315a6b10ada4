/*
 * Gives typed access to the two views of fragment_web_page, which the generated subclass finds and
 * supplies. inflate and bind create the binding, or attach it to a view, through the app's default
 * binding component.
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

/** The views of fragment_web_page.xml that the web pages use. */
public abstract class FragmentWebPageBinding extends ViewDataBinding {
    @NonNull
    public final com.elrorel.widget.supert.SuperTitlebar titlebar;

    @NonNull
    public final android.widget.FrameLayout containerWebView;

    /**
     * FragmentWebPageBindingImpl calls this with the views it found by id; the local field count
     * goes straight to ViewDataBinding.
     */
    protected FragmentWebPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.elrorel.widget.supert.SuperTitlebar titlebar,
            android.widget.FrameLayout containerWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titlebar = titlebar;
        this.containerWebView = containerWebView;
    }

    @NonNull
    public static FragmentWebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentWebPageBinding>inflateInternal(inflater, R.layout.fragment_web_page, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from fragment_web_page. The layout id lets data binding pick
     * the matching binding class.
     */
    public static FragmentWebPageBinding bind(@NonNull View view) {
        return (FragmentWebPageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_web_page);
    }
}
