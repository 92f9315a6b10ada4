/*
 * Binds the Wi-Fi input screen's layout by finding its root and fourteen id-bearing views once, at
 * construction, and handing them to the superclass fields. A static table gives each view id a
 * slot in the array that mapBindings fills, and the private constructor casts those slots into the
 * superclass constructor. The layout has no variables or observed fields, so the only binding
 * state is a dirty flag: invalidateAll sets it and executeBindings clears it.
 */
package com.obvaren.config.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvaren.config.R;

public class InputWifiFragmentBindingImpl extends InputWifiFragmentBinding  {

    /**
     * The layout includes no other layouts, so null is handed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the bindings array; slot 0 is kept for the root, so the
        // slots run from 1 to 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.btn_help, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_more, 4);
        sViewsWithIds.put(R.id.imageView3, 5);
        sViewsWithIds.put(R.id.lin_wifi_name, 6);
        sViewsWithIds.put(R.id.tv_wifi_name, 7);
        sViewsWithIds.put(R.id.tv_change_wifi, 8);
        sViewsWithIds.put(R.id.tv_tip_5G, 9);
        sViewsWithIds.put(R.id.lin_wifi_password, 10);
        sViewsWithIds.put(R.id.passwordPane, 11);
        sViewsWithIds.put(R.id.tv_tip_password, 12);
        sViewsWithIds.put(R.id.tv_find_wifi_password, 13);
        sViewsWithIds.put(R.id.btn_next, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public InputWifiFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 15 must be greater than the highest slot in sViewsWithIds (14), so adding a
        // view means raising both.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private InputWifiFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order; for example
        // bindings[14] comes third. A slot number and its cast must be changed together.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (com.flyco.roundview.RoundLinearLayout) bindings[6]
            , (com.flyco.roundview.RoundLinearLayout) bindings[10]
            , (com.elrorel.widget.other.PasswordInput) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it, which lets a
        // later bind of the same view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This marks the first binding as pending straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The field starts with every bit set, and the constructor's invalidateAll narrows it to
        // bit 0, so this reports true until executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions, so a binding pass only clears the dirty flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
