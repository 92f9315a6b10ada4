package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Holder for fragment_elder_login, with the login button as its only id view and no bindable
 * variables.
 */
public abstract class FragmentElderLoginBinding extends ViewDataBinding {
    @NonNull
    public final com.elrorel.widget.iwidget.textview.ITextView btnLogin;
    protected FragmentElderLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.elrorel.widget.iwidget.textview.ITextView btnLogin
    ) {
        // The base constructor runs first; btnLogin is the only view passed through and stays
        // final.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
    }

    @NonNull
    public static FragmentElderLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // It takes the default component, which may be null if none has been set globally.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @Nullable
    @Deprecated
    public static FragmentElderLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The layout is inflated detached from any parent, so the caller must add the view itself.
        return inflate(inflater, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentElderLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @NonNull
    @Deprecated
    public static FragmentElderLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only because inflateInternal is given fragment_elder_login, whose binding
        // class is this one.
        return (FragmentElderLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_elder_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentElderLoginBinding bind(@NonNull View view) {
        // The view must come from fragment_elder_login, or the binding lookup fails.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing linking error to apps that don't use
     * DataBinding. Object will be type cast to DataBindingComponent inside the method.
     */
    @Nullable
    @Deprecated
    public static FragmentElderLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id lets bind match the view to its generated binding class.
        return (FragmentElderLoginBinding)bind(bindingComponent, view, R.layout.fragment_elder_login);
    }
}
