/*
 * Holds typed references to the 13 named views of the fragment_device_transfer layout, including a
 * SmartRefreshLayout from the scwang refresh library, and offers inflate and bind factories keyed
 * to R.layout.fragment_device_transfer. The concrete subclass finds the views and passes them to
 * the protected constructor, which stores each in a final field. Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and forward to the deprecated forms.
 */
package com.elrorel.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentDeviceTransferBinding extends ViewDataBinding {
    public final Button btnTransfer;
    public final RelativeLayout containerContent;
    public final LinearLayout containerRefresh;
    public final EditText etPhone;
    public final ImageView imvBack;
    public final ImageView imvQrCode;
    public final ImageView imvRefresh;
    public final ImageView ivDelete;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tvMethod1;
    public final TextView tvMethod2;
    public final TextView tvTitle;
    /**
     * Typed as ImageView despite the tv prefix, so the subclass must cast its slot to ImageView to
     * match.
     */
    public final ImageView tvWarning;
    /**
     * Five ImageView parameters sit close together, so swapping two still compiles but binds a
     * field to the wrong view.
     */
    protected FragmentDeviceTransferBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnTransfer, RelativeLayout containerContent, LinearLayout containerRefresh,
            EditText etPhone, ImageView imvBack, ImageView imvQrCode, ImageView imvRefresh,
            ImageView ivDelete, SmartRefreshLayout refreshLayout, TextView tvMethod1,
            TextView tvMethod2, TextView tvTitle, ImageView tvWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTransfer = btnTransfer;
        this.containerContent = containerContent;
        this.containerRefresh = containerRefresh;
        this.etPhone = etPhone;
        this.imvBack = imvBack;
        this.imvQrCode = imvQrCode;
        this.imvRefresh = imvRefresh;
        this.ivDelete = ivDelete;
        this.refreshLayout = refreshLayout;
        this.tvMethod1 = tvMethod1;
        this.tvMethod2 = tvMethod2;
        this.tvTitle = tvTitle;
        this.tvWarning = tvWarning;
    }
  @NonNull
  public static FragmentDeviceTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; only the parent and the attach
    // choice vary.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentDeviceTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with a null root it is inflated without a
    // parent.
    return ViewDataBinding.<FragmentDeviceTransferBinding>inflateInternal(inflater, R.layout.fragment_device_transfer, root, attachToRoot, component);
  }
  @NonNull
  public static FragmentDeviceTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, since the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentDeviceTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceTransferBinding>inflateInternal(inflater, R.layout.fragment_device_transfer, null, false, component);
  }
  public static FragmentDeviceTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentDeviceTransferBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.fragment_device_transfer, so the binding built
    // for it is of this type.
    return (FragmentDeviceTransferBinding)bind(component, view, R.layout.fragment_device_transfer);
  }
}
