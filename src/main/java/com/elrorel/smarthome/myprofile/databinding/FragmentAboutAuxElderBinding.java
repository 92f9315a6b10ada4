/*
 * Gives typed handles to the views of fragment_about_aux_elder, a variant of the about screen
 * whose four link rows are SuperTextView instead of RelativeLayout. The remaining views keep the
 * same types and names as in FragmentAboutAuxBinding: title bar, app icon, version text and
 * update-version button. The official-site field here is spelled tvOfficial, while the other
 * binding uses tvOffical. Code serving both layouts therefore cannot treat the two row fields
 * alike. The static methods mirror the standard pair: the short form supplies DataBindingUtil's
 * default component and the long form inflates or binds R.layout.fragment_about_aux_elder through
 * ViewDataBinding.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

public abstract class FragmentAboutAuxElderBinding extends ViewDataBinding {
    public final TextView btnUpdateVersion;
    public final ImageView imvAppIcon;
    public final SuperTitlebar titlebar;
    /**
     * SuperTextView rows, unlike the RelativeLayout rows of the standard screen, can be given text
     * and listeners without reaching into child views.
     */
    public final SuperTextView tvCustomerService;
    public final SuperTextView tvOfficial;
    public final SuperTextView tvPrivacyPolicy;
    public final SuperTextView tvUserAgreement;
    public final TextView tvVersions;

    /**
     * Parameters are ordered alphabetically, not by position in the layout, so the subclass must
     * pass its slots in this order.
     */
    protected FragmentAboutAuxElderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnUpdateVersion, ImageView imvAppIcon, SuperTitlebar titlebar, SuperTextView tvCustomerService, SuperTextView tvOfficial, SuperTextView tvPrivacyPolicy, SuperTextView tvUserAgreement, TextView tvVersions) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnUpdateVersion = btnUpdateVersion;
        this.imvAppIcon = imvAppIcon;
        this.titlebar = titlebar;
        this.tvCustomerService = tvCustomerService;
        this.tvOfficial = tvOfficial;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvUserAgreement = tvUserAgreement;
        this.tvVersions = tvVersions;
    }

    public static FragmentAboutAuxElderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAboutAuxElderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // A non-null root with attachToRoot false supplies the parent's layout parameters without
        // adding the view to it.
        return (FragmentAboutAuxElderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_aux_elder, root, attachToRoot, component);
    }

    public static FragmentAboutAuxElderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAboutAuxElderBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is used, so root-level layout parameters are not resolved and the caller
        // attaches the view itself.
        return (FragmentAboutAuxElderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_aux_elder, null, false, component);
    }

    public static FragmentAboutAuxElderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAboutAuxElderBinding bind(View view, Object component) {
        // The view passed in must come from fragment_about_aux_elder, or the cast to this type
        // fails.
        return (FragmentAboutAuxElderBinding) bind(component, view, R.layout.fragment_about_aux_elder);
    }
}
