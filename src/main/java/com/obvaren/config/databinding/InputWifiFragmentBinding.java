/*
 * Exposes fourteen views of the input_wifi_fragment layout, including the network-name EditText, a
 * PasswordInput pane and several tip and action texts, as final typed fields. Instances come from
 * the static factories, which inflate the layout or bind an existing view through ViewDataBinding
 * with the default component unless one is supplied. ViewDataBinding creates the concrete
 * subclass, and that subclass passes the cast views to the protected constructor in its parameter
 * order.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.other.PasswordInput;
import com.obvaren.config.R;
import com.flyco.roundview.RoundLinearLayout;

public abstract class InputWifiFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnHelp;
    @NonNull
    public final ITextView btnNext;
    @NonNull
    public final ImageView imageView3;
    /**
     * RoundLinearLayout rows that wrap the network-name and password inputs.
     */
    @NonNull
    public final RoundLinearLayout linWifiName;
    @NonNull
    public final RoundLinearLayout linWifiPassword;
    @NonNull
    public final PasswordInput passwordPane;
    @NonNull
    public final TextView tvChangeWifi;
    @NonNull
    public final TextView tvFindWifiPassword;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvTip5G;
    @NonNull
    public final TextView tvTipPassword;
    @NonNull
    public final TextView tvTitle;
    /**
     * Although its name begins with tv, this is an EditText, so it accepts user input.
     */
    @NonNull
    public final EditText tvWifiName;
    /**
     * The parameters follow the alphabetical order of the field names, and the subclass must
     * supply each view already cast to the declared type.
     */
    protected InputWifiFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView btnBack, ImageView btnHelp, ITextView btnNext,
        ImageView imageView3, RoundLinearLayout linWifiName, RoundLinearLayout linWifiPassword,
        PasswordInput passwordPane, TextView tvChangeWifi, TextView tvFindWifiPassword,
        TextView tvMore, TextView tvTip5G, TextView tvTipPassword, TextView tvTitle,
        EditText tvWifiName) {
        // The count passed on is how many observable fields ViewDataBinding tracks for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnHelp = btnHelp;
        this.btnNext = btnNext;
        this.imageView3 = imageView3;
        this.linWifiName = linWifiName;
        this.linWifiPassword = linWifiPassword;
        this.passwordPane = passwordPane;
        this.tvChangeWifi = tvChangeWifi;
        this.tvFindWifiPassword = tvFindWifiPassword;
        this.tvMore = tvMore;
        this.tvTip5G = tvTip5G;
        this.tvTipPassword = tvTipPassword;
        this.tvTitle = tvTitle;
        this.tvWifiName = tvWifiName;
    }
    @NonNull
    public static InputWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With a root and attachToRoot false, the inflated view gets the root's layout parameters
        // but stays detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InputWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.input_wifi_fragment and returns the binding ViewDataBinding builds for
        // it.
        return ViewDataBinding.<InputWifiFragmentBinding>inflateInternal(inflater, R.layout.input_wifi_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static InputWifiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InputWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without any parent, so the returned root has no parent layout parameters.
        return ViewDataBinding.<InputWifiFragmentBinding>inflateInternal(inflater, R.layout.input_wifi_fragment, null, false, component);
    }
    @NonNull
    public static InputWifiFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static InputWifiFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Works only for views inflated from input_wifi_fragment, since this layout id decides
        // which binding is created.
        return (InputWifiFragmentBinding)bind(component, view, R.layout.input_wifi_fragment);
    }
}
