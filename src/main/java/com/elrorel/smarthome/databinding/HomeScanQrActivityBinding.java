/*
 * Holds final references to the nine views of the QR scanning screen and offers static factories
 * that inflate or attach a binding for the home_scan_qr_activity layout. Each factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and casts the result
 * to this type. The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent() for the
 * component, and HomeScanQrActivityBindingImpl supplies the views through the constructor.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public abstract class HomeScanQrActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btBack;
    @NonNull
    public final android.widget.ImageView btnCommonIssue;
    @NonNull
    public final android.widget.LinearLayout llLight;
    @NonNull
    public final android.widget.LinearLayout llView1;
    @NonNull
    public final android.view.SurfaceView surfaceView;
    @NonNull
    public final android.widget.TextView tvAlbum;
    @NonNull
    public final android.widget.TextView tvHelp;
    @NonNull
    public final android.widget.TextView tvLightTip;
    @NonNull
    public final com.elrorel.scan.ViewfinderView viewfinderView;
    /**
     * _localFieldCount goes straight to the superclass, and the views are stored exactly in the
     * order received and never reassigned.
     */
    protected HomeScanQrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btBack, android.widget.ImageView btnCommonIssue, android.widget.LinearLayout llLight
        , android.widget.LinearLayout llView1, android.view.SurfaceView surfaceView, android.widget.TextView tvAlbum
        , android.widget.TextView tvHelp, android.widget.TextView tvLightTip, com.elrorel.scan.ViewfinderView viewfinderView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btBack = btBack;
        this.btnCommonIssue = btnCommonIssue;
        this.llLight = llLight;
        this.llView1 = llView1;
        this.surfaceView = surfaceView;
        this.tvAlbum = tvAlbum;
        this.tvHelp = tvHelp;
        this.tvLightTip = tvLightTip;
        this.viewfinderView = viewfinderView;
    }
    @NonNull
    public static HomeScanQrActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot true the inflated view is added to root;
        // otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeScanQrActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        return (HomeScanQrActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.home_scan_qr_activity, root, attachToRoot, component);
    }
    @NonNull
    public static HomeScanQrActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeScanQrActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // A null parent with no attach means the layout's root view comes back detached and
        // without parent layout parameters.
        return (HomeScanQrActivityBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.home_scan_qr_activity, null, false, component);
    }
    public static HomeScanQrActivityBinding bind(@NonNull android.view.View view) {
        // Wraps a view already inflated from home_scan_qr_activity rather than inflating a new
        // tree.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HomeScanQrActivityBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        return (HomeScanQrActivityBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.home_scan_qr_activity);
    }
}
