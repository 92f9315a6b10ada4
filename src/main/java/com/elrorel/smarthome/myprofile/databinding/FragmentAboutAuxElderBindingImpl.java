/*
 * Binds fragment_about_aux_elder, which has no variables. mapBindings collects nine slots: the
 * root LinearLayout at 0 and the eight id'd views at 1 to 8. The constructor casts them and hands
 * them to the superclass in slot order. The only state is mDirtyFlags, read and written under the
 * binding's lock. invalidateAll sets it and schedules a rebind; executeBindings then just clears
 * it; hasPendingBindings reports whether it is still set. No view content is written here, so the
 * views show what the layout gives them.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.myprofile.R;

public class FragmentAboutAuxElderBindingImpl extends FragmentAboutAuxElderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_update_version, 1);
        sViewsWithIds.put(R.id.imv_app_icon, 2);
        sViewsWithIds.put(R.id.titlebar, 3);
        sViewsWithIds.put(R.id.tv_customer_service, 4);
        sViewsWithIds.put(R.id.tv_official, 5);
        sViewsWithIds.put(R.id.tv_privacy_policy, 6);
        sViewsWithIds.put(R.id.tv_user_agreement, 7);
        sViewsWithIds.put(R.id.tv_versions, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAboutAuxElderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is one above the highest slot, 8; a new id'd view needs a new slot, a larger size and
        // a matching superclass parameter.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAboutAuxElderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[3]
            , (com.elrorel.widget.supert.SuperTextView) bindings[4]
            , (com.elrorel.widget.supert.SuperTextView) bindings[5]
            , (com.elrorel.widget.supert.SuperTextView) bindings[6]
            , (com.elrorel.widget.supert.SuperTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, before setRootTag stores this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a rebind as pending; 0x2 replaces the all-ones
                // initializer.
                mDirtyFlags = 0x2L;
        }
        // Defers executeBindings to a later frame instead of running it during construction.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is declined.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Leaves hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
