/*
 * Gives typed access to the views of the fragment_about_aux screen: title bar, app icon, version
 * text, update-version button and four RelativeLayout rows (user agreement, privacy policy,
 * tvOffical and customer service). The static inflate and bind methods pair up. The shorter form
 * supplies DataBindingUtil's default component, and the longer form passes
 * R.layout.fragment_about_aux to ViewDataBinding, which builds the concrete binding. Callers
 * attach click listeners or set text on these fields directly, since the binding itself writes
 * nothing into the views.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentAboutAuxBinding extends ViewDataBinding {
    public final TextView btnUpdateVersion;
    public final ImageView imvAppIcon;
    public final SuperTitlebar titlebar;
    public final RelativeLayout tvCustomerService;
    public final RelativeLayout tvOffical;
    public final RelativeLayout tvPrivacyPolicy;
    public final RelativeLayout tvUserAgreement;
    public final TextView tvVersions;

    /**
     * Parameters come alphabetically rather than in layout order. The subclass matches each one to
     * its slot, so adding a view means changing this signature and that call together.
     */
    protected FragmentAboutAuxBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnUpdateVersion, ImageView imvAppIcon, SuperTitlebar titlebar, RelativeLayout tvCustomerService, RelativeLayout tvOffical, RelativeLayout tvPrivacyPolicy, RelativeLayout tvUserAgreement, TextView tvVersions) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnUpdateVersion = btnUpdateVersion;
        this.imvAppIcon = imvAppIcon;
        this.titlebar = titlebar;
        this.tvCustomerService = tvCustomerService;
        this.tvOffical = tvOffical;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvUserAgreement = tvUserAgreement;
        this.tvVersions = tvVersions;
    }

    public static FragmentAboutAuxBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAboutAuxBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With a non-null root and attachToRoot false, the root's layout parameters are applied
        // but the view is not added to it.
        return (FragmentAboutAuxBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_aux, root, attachToRoot, component);
    }

    public static FragmentAboutAuxBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAboutAuxBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the caller must attach the returned root view.
        return (FragmentAboutAuxBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_aux, null, false, component);
    }

    public static FragmentAboutAuxBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAboutAuxBinding bind(View view, Object component) {
        // The view must have been inflated from fragment_about_aux for the cast to hold.
        return (FragmentAboutAuxBinding) bind(component, view, R.layout.fragment_about_aux);
    }
}
