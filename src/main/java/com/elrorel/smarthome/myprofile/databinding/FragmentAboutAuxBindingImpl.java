/*
 * Concrete binding for fragment_about_aux. It resolves eight id-bearing views into slots of a
 * nine-entry array through one pass of mapBindings over the inflated tree. The private constructor
 * casts each slot into the matching superclass field, and the LinearLayout root is kept apart. No
 * variables or observed fields exist, so the dirty flag only records whether a rebind is pending.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTitlebar;

public class FragmentAboutAuxBindingImpl extends FragmentAboutAuxBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 8 in layout order, from the title bar through customer service; slot 0
     * is the root, so mapBindings is asked for 9 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.imv_app_icon, 2);
        sViewsWithIds.put(R.id.tv_versions, 3);
        sViewsWithIds.put(R.id.btn_update_version, 4);
        sViewsWithIds.put(R.id.tv_user_agreement, 5);
        sViewsWithIds.put(R.id.tv_privacy_policy, 6);
        sViewsWithIds.put(R.id.tv_offical, 7);
        sViewsWithIds.put(R.id.tv_customer_service, 8);
    }

    public FragmentAboutAuxBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentAboutAuxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match each slot: for example bindings[4] is the update-version button, passed
        // first, and bindings[8] is the customer service row. A slot mapped to the wrong type
        // throws ClassCastException here.
        super(bindingComponent, root, 0, (TextView) bindings[4], (ImageView) bindings[2], (SuperTitlebar) bindings[1], (RelativeLayout) bindings[8], (RelativeLayout) bindings[7], (RelativeLayout) bindings[6], (RelativeLayout) bindings[5], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag lets setRootTag store this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty (flag 1) and schedules the first rebind.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // The lock keeps flag writes here consistent with the reset in executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value without storing them and returns true.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending flag without touching any view.
            this.mDirtyFlags = 0L;
        }
    }
}
