/*
 * Binds fragment_account_safe without variables. mapBindings collects six slots: the root
 * LinearLayout at 0, then titlebar and the four account rows at 1 to 5. The constructor passes
 * these to the superclass in slot order. Beyond the views, the only state is mDirtyFlags under the
 * binding's lock. invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, so no view text is ever written here.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.myprofile.R;

public class FragmentAccountSafeBindingImpl extends FragmentAccountSafeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.tv_bind_phone, 2);
        sViewsWithIds.put(R.id.tv_change_pwd, 3);
        sViewsWithIds.put(R.id.tv_bind_third_party, 4);
        sViewsWithIds.put(R.id.tv_account_remove, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAccountSafeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one above the highest slot, 5; changing the id table means changing this size and
        // the superclass arguments together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAccountSafeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange has nothing to react to and returns
        // false.
        super(bindingComponent, root, 0
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (com.elrorel.widget.supert.SuperTextView) bindings[2]
            , (com.elrorel.widget.supert.SuperTextView) bindings[3]
            , (com.elrorel.widget.supert.SuperTextView) bindings[4]
            , (com.elrorel.widget.supert.SuperTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag mapBindings used to locate the root; setRootTag then stores this binding
        // on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a rebind as pending; this overwrites the all-ones
                // initial value set before the constructor body ran.
                mDirtyFlags = 0x2L;
        }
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
        // No variables exist, so every id is declined with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
