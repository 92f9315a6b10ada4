/*
 * Gives typed handles to the four id-bearing views of the bind_phone_page layout (title bar, phone
 * input, SMS code input and next button) and offers static inflate and bind entry points. Each
 * shorter entry point forwards to its component-taking overload with DataBindingUtil's default
 * component. That overload hands R.layout.bind_phone_page to ViewDataBinding, which builds the
 * concrete binding object and returns it under this type.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.YInputNew1;
import com.elrorel.widget.xyinput.YInputSms1;

public abstract class BindPhonePageBinding extends ViewDataBinding {
    public final ITextView btnNext;
    public final SuperTitlebar titlebar;
    public final YInputNew1 yiBindPhone;
    public final YInputSms1 yiInputSms;

    /**
     * Each field is assigned once from a view that the subclass has already found by id, so the
     * fields are final and never re-read from the tree.
     */
    protected BindPhonePageBinding(Object _bindingComponent, View _root, int _localFieldCount, ITextView btnNext, SuperTitlebar titlebar, YInputNew1 yiBindPhone, YInputSms1 yiInputSms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.titlebar = titlebar;
        this.yiBindPhone = yiBindPhone;
        this.yiInputSms = yiInputSms;
    }

    public static BindPhonePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BindPhonePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With a non-null root and attachToRoot false, the root's layout parameters still apply to
        // the inflated view, but the view is not added to the root.
        return (BindPhonePageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bind_phone_page, root, attachToRoot, component);
    }

    public static BindPhonePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BindPhonePageBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is given, so the layout's root-level layout parameters are not resolved
        // against any container and the caller must attach the view.
        return (BindPhonePageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bind_phone_page, null, false, component);
    }

    public static BindPhonePageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BindPhonePageBinding bind(View view, Object component) {
        // Reuses a view that already exists instead of inflating one; the view must come from
        // bind_phone_page for the cast to hold.
        return (BindPhonePageBinding) bind(component, view, R.layout.bind_phone_page);
    }
}
