/*
 * Holds typed references to the views of the fragment_config_guide layout and provides static
 * factories that create them. A caller either inflates the layout through an inflate overload or
 * wraps an already inflated view with bind. Both routes go through ViewDataBinding, which builds
 * the concrete subclass, and that subclass fills these final fields through the protected
 * constructor. Overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads, and only those name the layout resource.
 */
package com.obvaren.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.obvaren.config.R;

public abstract class FragmentConfigGuideBinding extends ViewDataBinding {
    @NonNull
    public final ITextView btnIrReset;
    @NonNull
    public final ITextView btnNext;
    @NonNull
    public final ImageView imvConfigGuide;
    @NonNull
    public final ImageView imvLoadingView;
    @NonNull
    public final IImageView imvStepsChecked;
    @NonNull
    public final LinearLayout llCheck;
    @NonNull
    public final LinearLayout llEnd;
    @NonNull
    public final SuperTitlebar titleBar;
    @NonNull
    public final TextView tvStepsChecked;
    /**
     * The subclass must cast each view argument to the matching field type before calling this.
     * Because the fields are final, they refer to the same views for the life of the binding.
     */
    protected FragmentConfigGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ITextView btnIrReset, ITextView btnNext, ImageView imvConfigGuide, ImageView imvLoadingView,
        IImageView imvStepsChecked, LinearLayout llCheck, LinearLayout llEnd, SuperTitlebar titleBar,
        TextView tvStepsChecked) {
        // _localFieldCount is the number of observable fields ViewDataBinding should track; the
        // concrete subclass passes 0 because this layout observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnIrReset = btnIrReset;
        this.btnNext = btnNext;
        this.imvConfigGuide = imvConfigGuide;
        this.imvLoadingView = imvLoadingView;
        this.imvStepsChecked = imvStepsChecked;
        this.llCheck = llCheck;
        this.llEnd = llEnd;
        this.titleBar = titleBar;
        this.tvStepsChecked = tvStepsChecked;
    }
    @NonNull
    public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot false, the root supplies layout parameters but the
        // inflated view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_config_guide and returns the binding that
        // ViewDataBinding builds for that layout.
        return ViewDataBinding.<FragmentConfigGuideBinding>inflateInternal(inflater, R.layout.fragment_config_guide, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentConfigGuideBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment, so the returned root has no parent layout
        // parameters until a caller adds it to a container.
        return ViewDataBinding.<FragmentConfigGuideBinding>inflateInternal(inflater, R.layout.fragment_config_guide, null, false, component);
    }
    @NonNull
    public static FragmentConfigGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentConfigGuideBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view that was inflated from fragment_config_guide, because the layout id
        // passed here selects which binding is built for it.
        return (FragmentConfigGuideBinding)bind(component, view, R.layout.fragment_config_guide);
    }
}
